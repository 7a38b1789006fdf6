/*
 * Collects fifteen String values for one payment entry, declared in blocks, each with a getter and
 * setter and each null until set. No field is computed from another, so every value reflects only
 * what was last passed to its setter.
 */
package com.garritia.smartwyuser.shop.bean;

public class ShangPinPayNowInfo {
	String GOODS_ID;
	String GOODSNAME;
	String LOGOIMG;
	/**
	 * PRICE, AMOUNT, COST and SUM are all text, so any arithmetic needs parsing first; setting
	 * PRICE or AMOUNT does not change SUM.
	 */
	String PRICE;
	String AMOUNT;
	
	String USER_COUPON_ID;
	/**
	 * A String rather than a boolean, so callers decide which text means yes.
	 */
	String CANUSE;
	String USER_ID;
	String SHAREUSERID;
	String COST;
	
	String SUM;
	String ORDERPAYNO;
	String STORENAME;
	
	/**
	 * Despite their names, both are single Strings, not lists; they hold whatever text is set, and
	 * no parsing happens here.
	 */
	String STORELIST;
	String COUPONLIST;
	
	public String getSTORELIST() {
		return STORELIST;
	}
	public void setSTORELIST(String sTORELIST) {
		STORELIST = sTORELIST;
	}
	public String getCOUPONLIST() {
		return COUPONLIST;
	}
	public void setCOUPONLIST(String cOUPONLIST) {
		COUPONLIST = cOUPONLIST;
	}
	public String getSUM() {
		return SUM;
	}
	public void setSUM(String sUM) {
		SUM = sUM;
	}
	public String getORDERPAYNO() {
		return ORDERPAYNO;
	}
	public void setORDERPAYNO(String oRDERPAYNO) {
		ORDERPAYNO = oRDERPAYNO;
	}
	public String getSTORENAME() {
		return STORENAME;
	}
	public void setSTORENAME(String sTORENAME) {
		STORENAME = sTORENAME;
	}
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public String getGOODSNAME() {
		return GOODSNAME;
	}
	public void setGOODSNAME(String gOODSNAME) {
		GOODSNAME = gOODSNAME;
	}
	public String getLOGOIMG() {
		return LOGOIMG;
	}
	public void setLOGOIMG(String lOGOIMG) {
		LOGOIMG = lOGOIMG;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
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
	
}
