/*
 * Holds one goods record, the element type of the list in TuiJianShangPingBean, as String fields
 * plus one int, with plain getters, setters and a debugging toString. It mirrors most of
 * TuangouShangShangPingXiangQingInfo. However, GOODSTYPE is an int here, and AMOUNT, OK,
 * SURPLUSTIME, HAVESUM and NEEDSUM are absent, so values cannot be copied field by field between
 * the two without care.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * No constructor is declared, so a new instance starts with every String field null and GOODSTYPE
 * at 0.
 */
public class TuiJianShangPingInfo {

	/**
	 * STORENAME is declared ahead of the other fields, yet toString prints it last, so declaration
	 * order and printed order differ in this class.
	 */
	String STORENAME;
	public String getSTORENAME() {
		return STORENAME;
	}
	public void setSTORENAME(String sTORENAME) {
		STORENAME = sTORENAME;
	}
	/**
	 * Every field except GOODSTYPE is a package-access String that starts null. Prices and counts
	 * need parsing before any arithmetic.
	 */
	String GOODS_ID;
	String STORE_ID;
	/**
	 * Because GOODSTYPE is an int, an instance never given a value reads as 0. That cannot be told
	 * apart from a real type of 0.
	 */
	int GOODSTYPE;
	String CATEGORY_ID1;
	String CATEGORY_ID2;
	String CATEGORY_ID3;
	String BRAND_ID;
	String BRANDNAME;
	String GOODSNAME;
	String BARCODE;
	String LOGOIMG;
	String ALBUM;
	String DESCRIPTION;
	String MARKETPRICE;
	String PRICE;
	String ALARMAMOUNT;
	String SOLDCOUNT;
	String STAR_TIME;
	String END_TIME;
	String SCORE;
	String SPECIFICATIONS;
	String QUALITY;
	String ORIGIN;
	String DETAILDESC;
	String ISONSALE;
	String ISBEST;
	String ISHOT;
	String DELETED;
	
	
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public String getSTORE_ID() {
		return STORE_ID;
	}
	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}
	/**
	 * Returns the primitive directly, so this field has no null case, unlike the String fields.
	 */
	public int getGOODSTYPE() {
		return GOODSTYPE;
	}
	public void setGOODSTYPE(int gOODSTYPE) {
		GOODSTYPE = gOODSTYPE;
	}
	public String getCATEGORY_ID1() {
		return CATEGORY_ID1;
	}
	public void setCATEGORY_ID1(String cATEGORY_ID1) {
		CATEGORY_ID1 = cATEGORY_ID1;
	}
	public String getCATEGORY_ID2() {
		return CATEGORY_ID2;
	}
	public void setCATEGORY_ID2(String cATEGORY_ID2) {
		CATEGORY_ID2 = cATEGORY_ID2;
	}
	public String getCATEGORY_ID3() {
		return CATEGORY_ID3;
	}
	public void setCATEGORY_ID3(String cATEGORY_ID3) {
		CATEGORY_ID3 = cATEGORY_ID3;
	}
	public String getBRAND_ID() {
		return BRAND_ID;
	}
	public void setBRAND_ID(String bRAND_ID) {
		BRAND_ID = bRAND_ID;
	}
	public String getBRANDNAME() {
		return BRANDNAME;
	}
	public void setBRANDNAME(String bRANDNAME) {
		BRANDNAME = bRANDNAME;
	}
	public String getGOODSNAME() {
		return GOODSNAME;
	}
	public void setGOODSNAME(String gOODSNAME) {
		GOODSNAME = gOODSNAME;
	}
	public String getBARCODE() {
		return BARCODE;
	}
	public void setBARCODE(String bARCODE) {
		BARCODE = bARCODE;
	}
	public String getLOGOIMG() {
		return LOGOIMG;
	}
	public void setLOGOIMG(String lOGOIMG) {
		LOGOIMG = lOGOIMG;
	}
	public String getALBUM() {
		return ALBUM;
	}
	public void setALBUM(String aLBUM) {
		ALBUM = aLBUM;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getMARKETPRICE() {
		return MARKETPRICE;
	}
	public void setMARKETPRICE(String mARKETPRICE) {
		MARKETPRICE = mARKETPRICE;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	
	public String getALARMAMOUNT() {
		return ALARMAMOUNT;
	}
	public void setALARMAMOUNT(String aLARMAMOUNT) {
		ALARMAMOUNT = aLARMAMOUNT;
	}
	public String getSOLDCOUNT() {
		return SOLDCOUNT;
	}
	public void setSOLDCOUNT(String sOLDCOUNT) {
		SOLDCOUNT = sOLDCOUNT;
	}
	public String getSTAR_TIME() {
		return STAR_TIME;
	}
	public void setSTAR_TIME(String sTAR_TIME) {
		STAR_TIME = sTAR_TIME;
	}
	public String getEND_TIME() {
		return END_TIME;
	}
	public void setEND_TIME(String eND_TIME) {
		END_TIME = eND_TIME;
	}
	public String getSCORE() {
		return SCORE;
	}
	public void setSCORE(String sCORE) {
		SCORE = sCORE;
	}
	public String getSPECIFICATIONS() {
		return SPECIFICATIONS;
	}
	public void setSPECIFICATIONS(String sPECIFICATIONS) {
		SPECIFICATIONS = sPECIFICATIONS;
	}
	public String getQUALITY() {
		return QUALITY;
	}
	public void setQUALITY(String qUALITY) {
		QUALITY = qUALITY;
	}
	public String getORIGIN() {
		return ORIGIN;
	}
	public void setORIGIN(String oRIGIN) {
		ORIGIN = oRIGIN;
	}
	public String getDETAILDESC() {
		return DETAILDESC;
	}
	public void setDETAILDESC(String dETAILDESC) {
		DETAILDESC = dETAILDESC;
	}
	public String getISONSALE() {
		return ISONSALE;
	}
	public void setISONSALE(String iSONSALE) {
		ISONSALE = iSONSALE;
	}
	public String getISBEST() {
		return ISBEST;
	}
	public void setISBEST(String iSBEST) {
		ISBEST = iSBEST;
	}
	public String getISHOT() {
		return ISHOT;
	}
	public void setISHOT(String iSHOT) {
		ISHOT = iSHOT;
	}
	public String getDELETED() {
		return DELETED;
	}
	public void setDELETED(String dELETED) {
		DELETED = dELETED;
	}
	
	
	@Override
	public String toString() {
		// The int GOODSTYPE is appended as decimal digits, so a value of 2 prints as GOODSTYPE=2,
		// while null String fields print as null.
		return "TuiJianShangPingInfo [GOODS_ID=" + GOODS_ID + ", STORE_ID="
				+ STORE_ID + ", GOODSTYPE=" + GOODSTYPE + ", CATEGORY_ID1="
				+ CATEGORY_ID1 + ", CATEGORY_ID2=" + CATEGORY_ID2
				+ ", CATEGORY_ID3=" + CATEGORY_ID3 + ", BRAND_ID=" + BRAND_ID
				+ ", BRANDNAME=" + BRANDNAME + ", GOODSNAME=" + GOODSNAME
				+ ", BARCODE=" + BARCODE + ", LOGOIMG=" + LOGOIMG + ", ALBUM="
				+ ALBUM + ", DESCRIPTION=" + DESCRIPTION + ", MARKETPRICE="
				+ MARKETPRICE + ", PRICE=" + PRICE + ", ALARMAMOUNT="
				+ ALARMAMOUNT + ", SOLDCOUNT=" + SOLDCOUNT + ", STAR_TIME="
				+ STAR_TIME + ", END_TIME=" + END_TIME + ", SCORE=" + SCORE
				+ ", SPECIFICATIONS=" + SPECIFICATIONS + ", QUALITY=" + QUALITY
				+ ", ORIGIN=" + ORIGIN + ", DETAILDESC=" + DETAILDESC
				+ ", ISONSALE=" + ISONSALE + ", ISBEST=" + ISBEST + ", ISHOT="
				+ ISHOT + ", DELETED=" + DELETED + ", STORENAME=" + STORENAME
				+ "]";
	}
	
	
}
