/*
 * Holds eleven string fields, each with a getter and setter that store and return the value
 * unchanged. Every field is a String, including those named for times, cost and status, so no
 * parsing or validation happens here.
 */
package com.garritia.smartwyuser.shop.bean;

public class YouHuiQuanInfo {
    String USER_COUPON_ID;
    String USER_ID;
    String SHAREUSERID;
    String COST;
    String REQFEE;
    String GETTIME;
    String GETDESC;
    String BEGINTIME;
    String ENDTIME;
    /**
     * Stored as a String, unlike the int status fields of UserOrderInfo, so any check against it
     * must use string equality rather than a numeric comparison.
     */
    String STATUS;
    String USETIME;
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

}
