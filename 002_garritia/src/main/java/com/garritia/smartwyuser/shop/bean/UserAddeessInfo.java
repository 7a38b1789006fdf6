/*
 * Holds one address record as seventeen String fields and lets it be written to and rebuilt from
 * an Android Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. These two lists are the whole
 * format, so they must change together, field for field.
 */
package com.garritia.smartwyuser.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAddeessInfo implements Parcelable{
    String ADDRESS_ID;
    String USER_ID;
    String CONSIGNEE;
    String CONSIGNEETEL;
    String PROVINCE;
    String CITY;
    String DISTRICT;
    String PROVINCENAME;
    String CITYNAME;
    String DISTRICTNAME;
    String VILLAGEID;
    String BUILDINGNO;
    String ROOMFLOOR;
    String ROOMNO;
    String ADDRESS;
    String ISDEFAULT;
    String DELETED;
    /**
     * Leaves every field null; setters or the Parcel constructor fill them in.
     */
    public UserAddeessInfo() {
    }

    /**
     * Reads strings by position with no keys. Reading out of step with writeToParcel would
     * silently put, for example, USER_ID's text into ADDRESS_ID. A null written for a field comes
     * back as null.
     */
    protected UserAddeessInfo(Parcel in) {
        ADDRESS_ID = in.readString();
        USER_ID = in.readString();
        CONSIGNEE = in.readString();
        CONSIGNEETEL = in.readString();
        PROVINCE = in.readString();
        CITY = in.readString();
        DISTRICT = in.readString();
        PROVINCENAME = in.readString();
        CITYNAME = in.readString();
        DISTRICTNAME = in.readString();
        VILLAGEID = in.readString();
        BUILDINGNO = in.readString();
        ROOMFLOOR = in.readString();
        ROOMNO = in.readString();
        ADDRESS = in.readString();
        ISDEFAULT = in.readString();
        DELETED = in.readString();
    }

    /**
     * Android's unmarshalling looks up this public static field by the name CREATOR; without it,
     * rebuilding the object from a Parcel fails.
     */
    public static final Creator<UserAddeessInfo> CREATOR = new Creator<UserAddeessInfo>() {
        @Override
        public UserAddeessInfo createFromParcel(Parcel in) {
            return new UserAddeessInfo(in);
        }

        @Override
        public UserAddeessInfo[] newArray(int size) {
            return new UserAddeessInfo[size];
        }
    };

    /**
     * Accessors store and return references with no checks. A setter call made after the record
     * was written to a Parcel does not change the data already written.
     */
    public String getADDRESS_ID() {
		return ADDRESS_ID;
	}
	public void setADDRESS_ID(String aDDRESS_ID) {
		ADDRESS_ID = aDDRESS_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getCONSIGNEE() {
		return CONSIGNEE;
	}
	public void setCONSIGNEE(String cONSIGNEE) {
		CONSIGNEE = cONSIGNEE;
	}
	public String getCONSIGNEETEL() {
		return CONSIGNEETEL;
	}
	public void setCONSIGNEETEL(String cONSIGNEETEL) {
		CONSIGNEETEL = cONSIGNEETEL;
	}
	public String getPROVINCE() {
		return PROVINCE;
	}
	public void setPROVINCE(String pROVINCE) {
		PROVINCE = pROVINCE;
	}
	public String getCITY() {
		return CITY;
	}
	public void setCITY(String cITY) {
		CITY = cITY;
	}
	public String getDISTRICT() {
		return DISTRICT;
	}
	public void setDISTRICT(String dISTRICT) {
		DISTRICT = dISTRICT;
	}
	public String getPROVINCENAME() {
		return PROVINCENAME;
	}
	public void setPROVINCENAME(String pROVINCENAME) {
		PROVINCENAME = pROVINCENAME;
	}
	public String getCITYNAME() {
		return CITYNAME;
	}
	public void setCITYNAME(String cITYNAME) {
		CITYNAME = cITYNAME;
	}
	public String getDISTRICTNAME() {
		return DISTRICTNAME;
	}
	public void setDISTRICTNAME(String dISTRICTNAME) {
		DISTRICTNAME = dISTRICTNAME;
	}
	public String getVILLAGEID() {
		return VILLAGEID;
	}
	public void setVILLAGEID(String vILLAGEID) {
		VILLAGEID = vILLAGEID;
	}
	public String getBUILDINGNO() {
		return BUILDINGNO;
	}
	public void setBUILDINGNO(String bUILDINGNO) {
		BUILDINGNO = bUILDINGNO;
	}
	public String getROOMFLOOR() {
		return ROOMFLOOR;
	}
	public void setROOMFLOOR(String rOOMFLOOR) {
		ROOMFLOOR = rOOMFLOOR;
	}
	public String getROOMNO() {
		return ROOMNO;
	}
	public void setROOMNO(String rOOMNO) {
		ROOMNO = rOOMNO;
	}
	public String getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public String getISDEFAULT() {
		return ISDEFAULT;
	}
	public void setISDEFAULT(String iSDEFAULT) {
		ISDEFAULT = iSDEFAULT;
	}
	public String getDELETED() {
		return DELETED;
	}
	public void setDELETED(String dELETED) {
		DELETED = dELETED;
	}
    /**
     * Returns 0 because only strings are written and no file descriptors are placed in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, ADDRESS_ID first through DELETED last, must match the constructor above. The
     * flags argument i is not read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ADDRESS_ID);
        parcel.writeString(USER_ID);
        parcel.writeString(CONSIGNEE);
        parcel.writeString(CONSIGNEETEL);
        parcel.writeString(PROVINCE);
        parcel.writeString(CITY);
        parcel.writeString(DISTRICT);
        parcel.writeString(PROVINCENAME);
        parcel.writeString(CITYNAME);
        parcel.writeString(DISTRICTNAME);
        parcel.writeString(VILLAGEID);
        parcel.writeString(BUILDINGNO);
        parcel.writeString(ROOMFLOOR);
        parcel.writeString(ROOMNO);
        parcel.writeString(ADDRESS);
        parcel.writeString(ISDEFAULT);
        parcel.writeString(DELETED);
    }
}
