/*
 * Holds one comment together with the goods it refers to: ids, time, comment text, goods name,
 * specification, price, amount, image and market price. Every field is a String even where the
 * trailing note gives int or decimal, so PRICE, AMOUNT and the ids are only carried here. Anyone
 * who needs numbers must parse them elsewhere.
 */
package com.garritia.smartwyuser.shop.bean;

public class MyCommentInfo {

	/**
	 * Each trailing note gives a type and a meaning for the value. The field itself is always
	 * declared as String.
	 */
	String COMMENT_ID;// (int):评价主键ID,
	String GOODS_ID;// (int):商品ID,
	String ADDTIME;// (string):评价时间,
	String DIMENSION1;// (string):评论解析,
	String COMMENTCONTENT;// (int):评论内容,
	String GOODSNAME;// (string):商品名 ,
	String SPECIFICATIONS;// (string):规格,
	String PRICE;// (decimal):单价,
	String AMOUNT;// (int):数量,
	String LOGOIMG;// (string): 商品图片,
	String MARKETPRICE;// (string):市场价
	
	public String getCOMMENT_ID() {
		return COMMENT_ID;
	}
	public void setCOMMENT_ID(String cOMMENT_ID) {
		COMMENT_ID = cOMMENT_ID;
	}
	public String getGOODS_ID() {
		return GOODS_ID;
	}
	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}
	public String getADDTIME() {
		return ADDTIME;
	}
	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}
	public String getDIMENSION1() {
		return DIMENSION1;
	}
	public void setDIMENSION1(String dIMENSION1) {
		DIMENSION1 = dIMENSION1;
	}
	public String getCOMMENTCONTENT() {
		return COMMENTCONTENT;
	}
	public void setCOMMENTCONTENT(String cOMMENTCONTENT) {
		COMMENTCONTENT = cOMMENTCONTENT;
	}
	public String getGOODSNAME() {
		return GOODSNAME;
	}
	public void setGOODSNAME(String gOODSNAME) {
		GOODSNAME = gOODSNAME;
	}
	public String getSPECIFICATIONS() {
		return SPECIFICATIONS;
	}
	public void setSPECIFICATIONS(String sPECIFICATIONS) {
		SPECIFICATIONS = sPECIFICATIONS;
	}
	/**
	 * Returns the stored text unchanged, with no parsing or rounding, so a null stays null.
	 */
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	/**
	 * AMOUNT is text. Comparing two amounts as strings orders them by character, so "10" sorts
	 * before "9".
	 */
	public String getAMOUNT() {
		return AMOUNT;
	}
	public void setAMOUNT(String aMOUNT) {
		AMOUNT = aMOUNT;
	}
	public String getLOGOIMG() {
		return LOGOIMG;
	}
	public void setLOGOIMG(String lOGOIMG) {
		LOGOIMG = lOGOIMG;
	}
	/**
	 * MARKETPRICE is kept apart from PRICE. Nothing in this class relates the two values.
	 */
	public String getMARKETPRICE() {
		return MARKETPRICE;
	}
	public void setMARKETPRICE(String mARKETPRICE) {
		MARKETPRICE = mARKETPRICE;
	}
	
}
