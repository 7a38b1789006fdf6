package com.garritia.smartwyuser.shop.bean;

/**
 * One product line inside an order. It holds the goods id, name, logo and specifications, the
 * list, market and actual sale prices, the quantity bought, the order-detail id, and the promotion
 * id with its promotion flag. Every field is a String, so prices and quantities must be parsed
 * before any total is computed.
 */
public class DingDanShangPingInfo {
	String GOODS_ID;//商品ID
	String SPECIFICATIONS;	//商品规格
	String LOGOIMG;	//商品logo
	String PRICE; //商品价格
	/**
	 * The line total comes from this price times AMOUNT once both are parsed, e.g. "9.90" and "3"
	 * give 29.70. PRICE stays the list price for comparison.
	 */
	String GOODSPRICE; //实际售出价格
	String AMOUNT; 	//购买数量
	String ORDER_DETAIL_ID;
	String PROMOTION_ID; //活动ID
	String GOODSNAME;
	String ISPROMOTION; //商品是否为促销商品
	String MARKETPRICE;
	public String getMARKETPRICE() {
		return MARKETPRICE;
	}
	public void setMARKETPRICE(String mARKETPRICE) {
		MARKETPRICE = mARKETPRICE;
	}
	/**
	 * The flag is returned as text rather than a boolean. If a caller uses Boolean.parseBoolean,
	 * any value other than a case-insensitive "true", such as "1", reads as false.
	 */
	public String getISPROMOTION() {
		return ISPROMOTION;
	}
	public void setISPROMOTION(String iSPROMOTION) {
		ISPROMOTION = iSPROMOTION;
	}
	public String getGOODSNAME() {
		return GOODSNAME;
	}
	public void setGOODSNAME(String gOODSNAME) {
		GOODSNAME = gOODSNAME;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getPROMOTION_ID() {
		return PROMOTION_ID;
	}
	public void setPROMOTION_ID(String pROMOTION_ID) {
		PROMOTION_ID = pROMOTION_ID;
	}
	public String getORDER_DETAIL_ID() {
		return ORDER_DETAIL_ID;
	}
	public void setORDER_DETAIL_ID(String oRDER_DETAIL_ID) {
		ORDER_DETAIL_ID = oRDER_DETAIL_ID;
	}
	public String getGOODSPRICE() {
		return GOODSPRICE;
	}
	public void setGOODSPRICE(String gOODSPRICE) {
		GOODSPRICE = gOODSPRICE;
	}
	public String getLOGOIMG() {
		return LOGOIMG;
	}
	public void setLOGOIMG(String lOGOIMG) {
		LOGOIMG = lOGOIMG;
	}
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public String getSPECIFICATIONS() {
		return SPECIFICATIONS;
	}
	public void setSPECIFICATIONS(String sPECIFICATIONS) {
		SPECIFICATIONS = sPECIFICATIONS;
	}
	
}
