/*
 * Holds one search result item. It has the same goods fields as the detail class except the
 * telephone, all plain strings, plus five private fields for a list display: a header flag, a type
 * name and id, a count and an index. Accessors store and return values unchanged, with no parsing
 * or validation. toString reports only the goods fields, so the five display fields never appear
 * in its output.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 商品搜索结果的信息对象
 *
 */
public class ShousuoInfo {
	
	/**
	 * The goods fields have no access modifier and start as null. Code in the same package can set
	 * them directly, and any that are never set print as "null".
	 */
	String GOODS_ID;
	String STORE_ID;// 店铺ID
	String GOODSTYPE;// 商品类型
	String CATEGORY_ID1;// 一级分类
	String CATEGORY_ID2;// 二级分类
	String CATEGORY_ID3;// 三级分类
	String BRAND_ID;// 品牌ID
	String BRANDNAME;// 品牌名称
	String GOODSNAME;// 商品名称
	String BARCODE;// 商品条码
	String LOGOIMG;// 主图
	String ALBUM;// 相册图片
	String DESCRIPTION;// 商品介绍
	/**
	 * Price, stock, alarm amount, sales count and score are strings; callers must parse them and
	 * cope with null or malformed text themselves.
	 */
	String MARKETPRICE;// 市场价格
	String PRICE;// 价格
	String AMOUNT;// 库存
	String ALARMAMOUNT;// 报警数量
	String SOLDCOUNT;// 销量
	String STAR_TIME;// 限时开始时间
	/**
	 * Start and end times are unformatted strings and are not compared with each other here.
	 */
	String END_TIME;// 限时结束时间
	String SCORE;// 积分
	String SPECIFICATIONS;// 规格
	String QUALITY;// 保质期
	String ORIGIN;// 产地
	String DETAILDESC;// 详细描述
	/**
	 * These flags are strings whose accepted values are not defined here, so their meaning rests
	 * with the code that reads them.
	 */
	String ISONSALE;// 是否上架
	String ISBEST;// 是否精品
	String ISHOT;// 是否热销
	String DELETED;// 删除标记
	String STORENAME;// 店铺名称
	
	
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
	public String getGOODSTYPE() {
		return GOODSTYPE;
	}
	public void setGOODSTYPE(String gOODSTYPE) {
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
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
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
	public String getSTORENAME() {
		return STORENAME;
	}
	public void setSTORENAME(String sTORENAME) {
		STORENAME = sTORENAME;
	}
	/**
	 * Concatenates name=value pairs for the goods fields only, from GOODS_ID to STORENAME, and
	 * null fields become the text "null". The display fields declared below are left out, and any
	 * new goods field has to be added here by hand to show up.
	 */
	@Override
	public String toString() {
		return "ShousuoInfo [GOODS_ID=" + GOODS_ID + ", STORE_ID=" + STORE_ID
				+ ", GOODSTYPE=" + GOODSTYPE + ", CATEGORY_ID1=" + CATEGORY_ID1
				+ ", CATEGORY_ID2=" + CATEGORY_ID2 + ", CATEGORY_ID3="
				+ CATEGORY_ID3 + ", BRAND_ID=" + BRAND_ID + ", BRANDNAME="
				+ BRANDNAME + ", GOODSNAME=" + GOODSNAME + ", BARCODE="
				+ BARCODE + ", LOGOIMG=" + LOGOIMG + ", ALBUM=" + ALBUM
				+ ", DESCRIPTION=" + DESCRIPTION + ", MARKETPRICE="
				+ MARKETPRICE + ", PRICE=" + PRICE + ", AMOUNT=" + AMOUNT
				+ ", ALARMAMOUNT=" + ALARMAMOUNT + ", SOLDCOUNT=" + SOLDCOUNT
				+ ", STAR_TIME=" + STAR_TIME + ", END_TIME=" + END_TIME
				+ ", SCORE=" + SCORE + ", SPECIFICATIONS=" + SPECIFICATIONS
				+ ", QUALITY=" + QUALITY + ", ORIGIN=" + ORIGIN
				+ ", DETAILDESC=" + DETAILDESC + ", ISONSALE=" + ISONSALE
				+ ", ISBEST=" + ISBEST + ", ISHOT=" + ISHOT + ", DELETED="
				+ DELETED + ", STORENAME=" + STORENAME + "]";
	}

	/**
	 * The display fields are private, unlike the goods fields, so they can be reached only through
	 * their accessors. They start as false, null, null, 0 and 0.
	 */
	private boolean isHeadType=false;
	private String typeName;
	private String typeId;
	private int countSize;
	private int index;
	/**
	 * Because the boolean field already begins with "is", its getter is isHeadType and its setter
	 * is setHeadType, with no second "Is".
	 */
	public boolean isHeadType() {
		return isHeadType;
	}
	
	public void setHeadType(boolean isHeadType) {
		this.isHeadType = isHeadType;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	
	public String getTypeId() {
		return typeId;
	}
	
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * countSize and index are plain ints with no bounds checked, so negative or out-of-range
	 * values are stored as given.
	 */
	public int getCountSize() {
		return countSize;
	}
	
	public void setCountSize(int countSize) {
		this.countSize = countSize;
	}
	
	public int getIndex() {
		return index;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
}
