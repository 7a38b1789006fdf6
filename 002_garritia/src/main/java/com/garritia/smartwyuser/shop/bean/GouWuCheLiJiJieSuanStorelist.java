/*
 * Holds one store in a settlement, with its name, id and goods list, and makes it Parcelable. Only
 * STORENAME and STORE_ID go through the Parcel, so an instance rebuilt through CREATOR has a null
 * GOODSLIST even if the sender's list was filled.
 */
package com.garritia.smartwyuser.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GouWuCheLiJiJieSuanStorelist implements Parcelable {
	String STORENAME;
	String STORE_ID;
	List<QuerendingdanGoodsListInfo> GOODSLIST;
	
	public String getSTORENAME() {
		return STORENAME;
	}
	public void setSTORENAME(String sTORENAME) {
		STORENAME = sTORENAME;
	}
	public String getSTORE_ID() {
		return STORE_ID;
	}
	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}
	public List<QuerendingdanGoodsListInfo> getGOODSLIST() {
		return GOODSLIST;
	}
	public void setGOODSLIST(List<QuerendingdanGoodsListInfo> gOODSLIST) {
		GOODSLIST = gOODSLIST;
	}
	
	/**
	 * createFromParcel delegates to the protected constructor, and newArray returns an array of
	 * nulls of the given size.
	 */
	public static final Parcelable.Creator<GouWuCheLiJiJieSuanStorelist> CREATOR = new Creator<GouWuCheLiJiJieSuanStorelist>() {  
        @Override  
        public GouWuCheLiJiJieSuanStorelist createFromParcel(Parcel source) {  
        	GouWuCheLiJiJieSuanStorelist p = new GouWuCheLiJiJieSuanStorelist(source);  
            return p;  
        }  
          
        @Override  
        public GouWuCheLiJiJieSuanStorelist[] newArray(int size) {  
            return new GouWuCheLiJiJieSuanStorelist[size];  
        }  
    };  
    
    public GouWuCheLiJiJieSuanStorelist() {
    }

    /**
     * The reads follow the write order, STORENAME then STORE_ID. GOODSLIST is not read, so it
     * stays null.
     */
    protected GouWuCheLiJiJieSuanStorelist(Parcel in) {  
    	STORENAME=in.readString();
    	STORE_ID=in.readString();
    } 
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Only the two strings are written. Any field added here must be read in the same position
		// in the Parcel constructor.
		parcel.writeString(STORENAME);
		parcel.writeString(STORE_ID);
	}
	@Override
	public String toString() {
		// GOODSLIST is printed through the list's own toString, so each goods entry appears in the
		// form its own class gives.
		return "GouWuCheLiJiJieSuanStorelist [STORENAME=" + STORENAME + ", STORE_ID=" + STORE_ID + ", GOODSLIST="
				+ GOODSLIST + "]";
	}
	
}
