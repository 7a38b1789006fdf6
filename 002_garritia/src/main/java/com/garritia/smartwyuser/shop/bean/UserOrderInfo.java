/*
 * Carries one order record as strings, four int status fields and a list of OrderShangpinLiebiao,
 * and implements Parcelable so it can travel in a Parcel. writeToParcel writes the twelve strings
 * and then the four ints in a fixed order, and the Parcel constructor reads them back in exactly
 * that order. CREATOR, which getCreator also returns, is what calls that constructor. GOODSLIST is
 * not part of the parcel form, so a copy rebuilt from a Parcel has it null.
 */
package com.garritia.smartwyuser.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserOrderInfo implements Parcelable{
    String ORDER_ID;
    String ORDERNO;
    String ORDERPAYNO;
    String STORE_ID;
    String VERIFICATIONCODE;
    String URGESTATUS;
    String STORENAME;
    String CONTACTER;
    String TEL;
    /**
     * Tenth string in the parcel order, read and written between TEL and NUM; its getter and
     * setter are declared here, ahead of the remaining fields.
     */
    String GOODSMONEY;
    public String getGOODSMONEY() {
		return GOODSMONEY;
	}

	public void setGOODSMONEY(String goodsMoney) {
		GOODSMONEY = goodsMoney;
	}
	String NUM;
    String SUM;
    /**
     * Kept only in memory: neither writeToParcel nor the Parcel constructor touches it, though
     * toString does print it.
     */
    List<OrderShangpinLiebiao> GOODSLIST;
    /**
     * The four ints follow all twelve strings in the parcel, in the order PAYSTATUS, ORDERSTATUS,
     * SHIPPINGSTATUS, RETURNSTATUS.
     */
    int PAYSTATUS;
    int ORDERSTATUS;
    int SHIPPINGSTATUS;
    int RETURNSTATUS;

    /**
     * Leaves the strings and GOODSLIST null and the ints at 0 until setters fill them.
     */
    public UserOrderInfo() {
    }

    /**
     * A Parcel carries no field names, so each read must match its write in writeToParcel by
     * position and type; swapping two reads would silently move values between fields, and reading
     * an int where a string was written shifts everything after it.
     */
    public UserOrderInfo(Parcel p) {
        ORDER_ID = p.readString();
        ORDERNO = p.readString();
        ORDERPAYNO = p.readString();
        STORE_ID = p.readString();
        VERIFICATIONCODE = p.readString();
        URGESTATUS = p.readString();
        STORENAME = p.readString();
        CONTACTER = p.readString();
        TEL = p.readString();
        GOODSMONEY = p.readString();
        NUM = p.readString();
        SUM = p.readString();
        PAYSTATUS = p.readInt();
        ORDERSTATUS = p.readInt();
        SHIPPINGSTATUS = p.readInt();
        RETURNSTATUS = p.readInt();
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getORDERNO() {
        return ORDERNO;
    }

    public void setORDERNO(String ORDERNO) {
        this.ORDERNO = ORDERNO;
    }

    public String getORDERPAYNO() {
        return ORDERPAYNO;
    }

    public void setORDERPAYNO(String ORDERPAYNO) {
        this.ORDERPAYNO = ORDERPAYNO;
    }

    public String getSTORE_ID() {
        return STORE_ID;
    }

    public void setSTORE_ID(String STORE_ID) {
        this.STORE_ID = STORE_ID;
    }

    public String getVERIFICATIONCODE() {
        return VERIFICATIONCODE;
    }

    public void setVERIFICATIONCODE(String VERIFICATIONCODE) {
        this.VERIFICATIONCODE = VERIFICATIONCODE;
    }

    public String getURGESTATUS() {
        return URGESTATUS;
    }

    public void setURGESTATUS(String URGESTATUS) {
        this.URGESTATUS = URGESTATUS;
    }

    public String getSTORENAME() {
        return STORENAME;
    }

    public void setSTORENAME(String STORENAME) {
        this.STORENAME = STORENAME;
    }

    public String getCONTACTER() {
        return CONTACTER;
    }

    public void setCONTACTER(String CONTACTER) {
        this.CONTACTER = CONTACTER;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public static Parcelable.Creator<UserOrderInfo> getCreator() {
        return CREATOR;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getSUM() {
        return SUM;
    }

    public void setSUM(String SUM) {
        this.SUM = SUM;
    }

    public int getPAYSTATUS() {
        return PAYSTATUS;
    }

    public void setPAYSTATUS(int PAYSTATUS) {
        this.PAYSTATUS = PAYSTATUS;
    }

    public List<OrderShangpinLiebiao> getGOODSLIST() {
        return GOODSLIST;
    }

    public void setGOODSLIST(List<OrderShangpinLiebiao> GOODSLIST) {
        this.GOODSLIST = GOODSLIST;
    }

    public int getORDERSTATUS() {
        return ORDERSTATUS;
    }

    public void setORDERSTATUS(int ORDERSTATUS) {
        this.ORDERSTATUS = ORDERSTATUS;
    }

    public int getSHIPPINGSTATUS() {
        return SHIPPINGSTATUS;
    }

    public void setSHIPPINGSTATUS(int SHIPPINGSTATUS) {
        this.SHIPPINGSTATUS = SHIPPINGSTATUS;
    }

    public int getRETURNSTATUS() {
        return RETURNSTATUS;
    }

    public void setRETURNSTATUS(int RETURNSTATUS) {
        this.RETURNSTATUS = RETURNSTATUS;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ORDER_ID);
        parcel.writeString(this.ORDERNO);
        parcel.writeString(this.ORDERPAYNO);
        parcel.writeString(this.STORE_ID);
        parcel.writeString(this.VERIFICATIONCODE);
        parcel.writeString(this.URGESTATUS);
        parcel.writeString(this.STORENAME);
        parcel.writeString(this.CONTACTER);
        parcel.writeString(this.TEL);
        parcel.writeString(this.GOODSMONEY);
        parcel.writeString(this.NUM);
        parcel.writeString(this.SUM);
        parcel.writeInt(this.PAYSTATUS);
        parcel.writeInt(this.ORDERSTATUS);
        parcel.writeInt(this.SHIPPINGSTATUS);
        parcel.writeInt(this.RETURNSTATUS);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling; newArray
     * returns an array of i null slots.
     */
    public static final Parcelable.Creator<UserOrderInfo> CREATOR = new Creator<UserOrderInfo>() {
        public UserOrderInfo createFromParcel(Parcel p) {
            return new UserOrderInfo(p);
        }

        public UserOrderInfo[] newArray(int i) {
            return new UserOrderInfo[i];
        }
    };
    /**
     * Prints every field except GOODSMONEY; GOODSLIST is rendered through the list's own toString.
     */
    public String toString() {
		return "UserOrderInfo [ORDER_ID=" + ORDER_ID + ", ORDERNO=" + ORDERNO
				+ ", ORDERPAYNO=" + ORDERPAYNO + ", STORE_ID=" + STORE_ID
				+ ", VERIFICATIONCODE=" + VERIFICATIONCODE + ", URGESTATUS="
				+ URGESTATUS + ", STORENAME=" + STORENAME + ", CONTACTER="
				+ CONTACTER + ", TEL=" + TEL + ", NUM=" + NUM + ", SUM=" + SUM
				+ ", GOODSLIST=" + GOODSLIST + ", PAYSTATUS=" + PAYSTATUS
				+ ", ORDERSTATUS=" + ORDERSTATUS + ", SHIPPINGSTATUS="
				+ SHIPPINGSTATUS + ", RETURNSTATUS=" + RETURNSTATUS + "]";
	}


}
