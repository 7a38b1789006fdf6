/*
 * Holds one group-buy goods record as received: identity, category and brand, images, prices,
 * stock counts, time window, display flags, store name and the group's progress. Every field is a
 * String, including those whose notes give int, so numbers and flags are only carried and never
 * parsed or checked in this class. Getters and setters pass values straight through, and toString
 * prints every field except cantuandaojishi.
 */
package com.garritia.smartwyuser.shop.bean;

//在线团购
public class OnLineTuangouInfo {

	String GOODS_ID;// (int) : 商品ID,
	String STORE_ID;// (int) : 商户ID,
	/**
	 * The note gives 0 and 1 as the two kinds, but they are held as the strings "0" and "1".
	 * Compare them with equals, because == tests identity, not content.
	 */
	String GOODSTYPE;// (int):商品类型;0普通商品，1团购商品,
	String CATEGORY_ID1;// (int):一级分类编号,
	String CATEGORY_ID2;// (int):二级分类编号,
	String CATEGORY_ID3;// (int):三级分类编号,
	String BRAND_ID;// (int):品牌,
	String BRANDNAME;// (string):品牌名称,
	String GOODSNAME;// (string):商品名称,
	String BARCODE;// (string):商品编号,
	String LOGOIMG;// (string):商品默认图片,
	/**
	 * Per its note, several image names share one string, separated by ';'. Splitting
	 * "a.jpg;b.jpg" on ';' gives two entries, and an empty string gives one empty entry.
	 */
	String ALBUM;// (string):商品其他图片（各个图片以;分隔）,
	String DESCRIPTION;// (string):商品描述,
	/**
	 * The note says the default is 1.3 times the current price, for example 13.00 for a price of
	 * 10.00. Nothing here computes it, so the value is whatever was set.
	 */
	String MARKETPRICE;// (string):市场价（默认为现价1.3倍）,
	String PRICE;// (string):团购价,
	/**
	 * AMOUNT, ALARMAMOUNT and SOLDCOUNT are all text. Any stock comparison between them needs
	 * parsing first, because as strings "100" sorts before "20".
	 */
	String AMOUNT;// (int): 团购数量,
	String ALARMAMOUNT;// (int):预警数量,
	String SOLDCOUNT;// (int):已经卖出的商品件数,
	/**
	 * The start and end times stay unparsed strings, so no format or order between them is checked
	 * here.
	 */
	String STAR_TIME;// (string): 开始时间,
	String END_TIME;// (string):结束时间
	/**
	 * Per its note, a star rating from 0 to 5, kept as text. No range check happens in this class.
	 */
	String SCORE;// (int):推荐度( 是星级0-5),
	String SPECIFICATIONS;// (string):规格,
	String QUALITY;// (string):品质,
	String ORIGIN;// (string):产地,
	String DETAILDESC;// (string):详细描述,
	/**
	 * These flag fields follow the same rule as GOODSTYPE: they are strings, so test them with
	 * equals.
	 */
	String ISONSALE;// (int):是否上架,
	String ISBEST;// 是否最新,
	String ISHOT;// (int):是否热销,
	String DELETED;// (int):是否删除,
	String STORENAME;// (string):优惠商家,

	String OK;// (string):参团是否结束,
	/**
	 * Per its note, the seconds left until the group buy ends. For example, "3661" is 1 hour, 1
	 * minute and 1 second once parsed.
	 */
	String SURPLUSTIME;// (string):截止到团购结束，距离当前时间的剩余时间（单位秒）,
	/**
	 * HAVESUM and NEEDSUM are strings, so comparing them as text misorders them: "10" sorts before
	 * "7".
	 */
	String HAVESUM;// (int):参团数,
	String NEEDSUM;// (int):需要的总团员数
	/**
	 * Has no trailing note and is left out of toString. It changes only through its setter.
	 */
	String cantuandaojishi;

	public String getCantuandaojishi() {
		return cantuandaojishi;
	}

	public void setCantuandaojishi(String cantuandaojishi) {
		this.cantuandaojishi = cantuandaojishi;
	}

	public String getSTORENAME() {
		return STORENAME;
	}

	public void setSTORENAME(String sTORENAME) {
		STORENAME = sTORENAME;
	}

	public String getOK() {
		return OK;
	}

	public void setOK(String oK) {
		OK = oK;
	}

	/**
	 * The stored count does not tick down on its own, so it is only as current as the last
	 * setSURPLUSTIME call.
	 */
	public String getSURPLUSTIME() {
		return SURPLUSTIME;
	}

	public void setSURPLUSTIME(String sURPLUSTIME) {
		SURPLUSTIME = sURPLUSTIME;
	}

	public String getHAVESUM() {
		return HAVESUM;
	}

	public void setHAVESUM(String hAVESUM) {
		HAVESUM = hAVESUM;
	}

	public String getNEEDSUM() {
		return NEEDSUM;
	}

	public void setNEEDSUM(String nEEDSUM) {
		NEEDSUM = nEEDSUM;
	}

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

	/**
	 * Prints every field in declaration order except cantuandaojishi, so that value never shows in
	 * log output.
	 */
	@Override
	public String toString() {
		return "OnLineTuangouInfo [GOODS_ID=" + GOODS_ID + ", STORE_ID=" + STORE_ID + ", GOODSTYPE=" + GOODSTYPE
				+ ", CATEGORY_ID1=" + CATEGORY_ID1 + ", CATEGORY_ID2=" + CATEGORY_ID2 + ", CATEGORY_ID3=" + CATEGORY_ID3
				+ ", BRAND_ID=" + BRAND_ID + ", BRANDNAME=" + BRANDNAME + ", GOODSNAME=" + GOODSNAME + ", BARCODE="
				+ BARCODE + ", LOGOIMG=" + LOGOIMG + ", ALBUM=" + ALBUM + ", DESCRIPTION=" + DESCRIPTION
				+ ", MARKETPRICE=" + MARKETPRICE + ", PRICE=" + PRICE + ", AMOUNT=" + AMOUNT + ", ALARMAMOUNT="
				+ ALARMAMOUNT + ", SOLDCOUNT=" + SOLDCOUNT + ", STAR_TIME=" + STAR_TIME + ", END_TIME=" + END_TIME
				+ ", SCORE=" + SCORE + ", SPECIFICATIONS=" + SPECIFICATIONS + ", QUALITY=" + QUALITY + ", ORIGIN="
				+ ORIGIN + ", DETAILDESC=" + DETAILDESC + ", ISONSALE=" + ISONSALE + ", ISBEST=" + ISBEST + ", ISHOT="
				+ ISHOT + ", DELETED=" + DELETED + ", STORENAME=" + STORENAME + ", OK=" + OK + ", SURPLUSTIME="
				+ SURPLUSTIME + ", HAVESUM=" + HAVESUM + ", NEEDSUM=" + NEEDSUM + "]";
	}
	
	
}
