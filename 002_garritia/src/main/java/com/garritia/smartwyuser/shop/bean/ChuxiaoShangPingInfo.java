package com.garritia.smartwyuser.shop.bean;

/**
 * One promoted product. It combines promotion data (id, time window, promotion price, stock, sold
 * count, per-user limit, deleted flag) with the product's own name, logo, original price,
 * specifications, store and description. GOODSTYPE is the only int field; everything else is text
 * and must be parsed before use in arithmetic or date logic.
 */
public class ChuxiaoShangPingInfo {
	String PROMOTION_ID;
	String GOODS_ID;
	/**
	 * Kept as an int, unlike every other field, so it can be compared directly without parsing.
	 */
	int GOODSTYPE;
	/*活动商品  活动时间 */
	String BEGINTIME;//活动开始时间
	String ENDTIME; //活动结束时间
	String PROMOTIONPRICE; //活动价格
	String AMOUNT; //总库存
	/**
	 * The sold count is text like AMOUNT. Comparing the two as strings is wrong, since "9" sorts
	 * after "10"; parse both first.
	 */
	String SOLDCOUNT;
	/*其他 */
	String SINGLEIDMAX;//单用户限购数量
	String DELETED; //删除标志
	/*商品 */
	String GOODSNAME;
	String LOGOIMG;
	String PRICE;//原价
	String SPECIFICATIONS;
	String STORE_ID;
	String DESCRIPTION;
	public String getSTORE_ID() {
		return STORE_ID;
	}
	/**
	 * The parameter name differs from the field only in case (sTORE_ID against STORE_ID), so the
	 * bare assignment reaches the field without needing a this. prefix.
	 */
	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getPROMOTION_ID() {
		return PROMOTION_ID;
	}
	public void setPROMOTION_ID(String pROMOTION_ID) {
		PROMOTION_ID = pROMOTION_ID;
	}
	
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public int getGOODSTYPE() {
		return GOODSTYPE;
	}
	public void setGOODSTYPE(int gOODSTYPE) {
		GOODSTYPE = gOODSTYPE;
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
	public String getPROMOTIONPRICE() {
		return PROMOTIONPRICE;
	}
	public void setPROMOTIONPRICE(String pROMOTIONPRICE) {
		PROMOTIONPRICE = pROMOTIONPRICE;
	}
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getSOLDCOUNT() {
		return SOLDCOUNT;
	}
	public void setSOLDCOUNT(String sOLDCOUNT) {
		SOLDCOUNT = sOLDCOUNT;
	}
	public String getSINGLEIDMAX() {
		return SINGLEIDMAX;
	}
	public void setSINGLEIDMAX(String sINGLEIDMAX) {
		SINGLEIDMAX = sINGLEIDMAX;
	}
	public String getDELETED() {
		return DELETED;
	}
	public void setDELETED(String dELETED) {
		DELETED = dELETED;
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
	public String getSPECIFICATIONS() {
		return SPECIFICATIONS;
	}
	public void setSPECIFICATIONS(String sPECIFICATIONS) {
		SPECIFICATIONS = sPECIFICATIONS;
	}
	
}
