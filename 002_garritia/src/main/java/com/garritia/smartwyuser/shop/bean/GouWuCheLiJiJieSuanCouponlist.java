/*
 * Holds one coupon entry as twelve string fields and lets it travel between Android components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * always change together. No value is parsed or checked, so COST and REQFEE stay text.
 */
package com.garritia.smartwyuser.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GouWuCheLiJiJieSuanCouponlist implements Parcelable{
	String CANUSE;
	String USER_COUPON_ID;
	String USER_ID;
	String SHAREUSERID;
	String COST;
	String REQFEE;
	String GETTIME;
	String GETDESC;
	String BEGINTIME;
	String ENDTIME;
	String STATUS;
	String USETIME;
	public String getCANUSE() {
		return CANUSE;
	}
	public void setCANUSE(String cANUSE) {
		CANUSE = cANUSE;
	}
	public String getUSER_COUPON_ID() {
		return USER_COUPON_ID;
	}
	public void setUSER_COUPON_ID(String uSER_COUPON_ID) {
		USER_COUPON_ID = uSER_COUPON_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getSHAREUSERID() {
		return SHAREUSERID;
	}
	public void setSHAREUSERID(String sHAREUSERID) {
		SHAREUSERID = sHAREUSERID;
	}
	public String getCOST() {
		return COST;
	}
	public void setCOST(String cOST) {
		COST = cOST;
	}
	public String getREQFEE() {
		return REQFEE;
	}
	public void setREQFEE(String rEQFEE) {
		REQFEE = rEQFEE;
	}
	public String getGETTIME() {
		return GETTIME;
	}
	public void setGETTIME(String gETTIME) {
		GETTIME = gETTIME;
	}
	public String getGETDESC() {
		return GETDESC;
	}
	public void setGETDESC(String gETDESC) {
		GETDESC = gETDESC;
	}
	public String getBEGINTIME() {
		return BEGINTIME;
	}
	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public String getUSETIME() {
		return USETIME;
	}
	public void setUSETIME(String uSETIME) {
		USETIME = uSETIME;
	}
	/**
	 * Android calls this to rebuild coupons from a Parcel. createFromParcel hands the Parcel to
	 * the protected constructor, and newArray only allocates an array of nulls of the requested
	 * size.
	 */
	public static final Parcelable.Creator<GouWuCheLiJiJieSuanCouponlist> CREATOR = new Creator<GouWuCheLiJiJieSuanCouponlist>() {  
        @Override  
        public GouWuCheLiJiJieSuanCouponlist createFromParcel(Parcel source) {  
        	GouWuCheLiJiJieSuanCouponlist p = new GouWuCheLiJiJieSuanCouponlist(source);  
            return p;  
        }  
          
        @Override  
        public GouWuCheLiJiJieSuanCouponlist[] newArray(int size) {  
            return new GouWuCheLiJiJieSuanCouponlist[size];  
        }  
    };  
    
    /**
     * Lets an instance be created empty and then filled through the setters.
     */
    public GouWuCheLiJiJieSuanCouponlist() {
    }

    /**
     * A Parcel carries no field names, so the reads must follow writeToParcel exactly. Swapping
     * two reads here would, for example, put the COST string into USER_ID without raising any
     * error.
     */
    protected GouWuCheLiJiJieSuanCouponlist(Parcel in) {  
    	CANUSE=in.readString();
    	USER_COUPON_ID=in.readString();
    	USER_ID=in.readString();
    	SHAREUSERID=in.readString();
    	COST=in.readString();
    	REQFEE=in.readString();
    	GETTIME=in.readString();
    	GETDESC=in.readString();
    	BEGINTIME=in.readString();
    	ENDTIME=in.readString();
    	STATUS=in.readString();
    	USETIME=in.readString();
    } 
	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// This order is the parcel layout: CANUSE first and USETIME last, matching the reads in
		// the Parcel constructor. Null fields are written as well, because Parcel.writeString
		// accepts null and readString returns it.
		parcel.writeString(CANUSE);
		parcel.writeString(USER_COUPON_ID);
		parcel.writeString(USER_ID);
		parcel.writeString(SHAREUSERID);
	    parcel.writeString(COST);
	    parcel.writeString(REQFEE);
		parcel.writeString(GETTIME);
		parcel.writeString(GETDESC);
		parcel.writeString(BEGINTIME);
	    parcel.writeString(ENDTIME);
	    parcel.writeString(STATUS);
		parcel.writeString(USETIME);
	}
}
