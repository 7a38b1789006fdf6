/*
 * One cart line for a store item, joining cart data (user, store, cart id, quantity, edit time)
 * with product data (name, image, specifications, market and sale price, sale state, amount,
 * deleted flag). Every field is a String, including the quantities, prices and flags, so any
 * arithmetic or comparison needs parsing first. The setters follow the usual bean shape, one per
 * field.
 */
package com.garritia.smartwyuser.shop.bean;

public class ChaoShiShangPingList {
	String USER_ID;
	String STORE_ID;
	String STORE_STATUS;
	String USER_CART_ID;
	String GOODS_ID;
	String GOODS_TYPE;
	/**
	 * The quantity is text. Adding 1 to "2" without parsing gives "21", not 3.
	 */
	String GOODS_NUM;
	String EDITTIME;
	String LOGOIMG;
	String GOODSNAME;
	String SPECIFICATIONS;
	/**
	 * Both prices are strings. Compute totals only after converting them, e.g. "12.50" times a
	 * GOODS_NUM of "2" is 25.00 only once both are numbers.
	 */
	String MARKETPRICE;
	String PRICE;
	String ISONSALE;
	String AMOUNT;
	String DELETED;

	public String getUSER_ID() {
		return USER_ID;
	}

	/**
	 * The parameter has the same name as the field, so the this. prefix is what makes the
	 * assignment reach the field; without it each setter would just reassign its own parameter.
	 */
	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	public String getSTORE_ID() {
		return STORE_ID;
	}

	public void setSTORE_ID(String STORE_ID) {
		this.STORE_ID = STORE_ID;
	}

	public String getSTORE_STATUS() {
		return STORE_STATUS;
	}

	public void setSTORE_STATUS(String STORE_STATUS) {
		this.STORE_STATUS = STORE_STATUS;
	}

	public String getUSER_CART_ID() {
		return USER_CART_ID;
	}

	public void setUSER_CART_ID(String USER_CART_ID) {
		this.USER_CART_ID = USER_CART_ID;
	}

	public String getGOODS_ID() {
		return GOODS_ID;
	}

	public void setGOODS_ID(String GOODS_ID) {
		this.GOODS_ID = GOODS_ID;
	}

	public String getGOODS_TYPE() {
		return GOODS_TYPE;
	}

	public void setGOODS_TYPE(String GOODS_TYPE) {
		this.GOODS_TYPE = GOODS_TYPE;
	}

	public String getGOODS_NUM() {
		return GOODS_NUM;
	}

	public void setGOODS_NUM(String GOODS_NUM) {
		this.GOODS_NUM = GOODS_NUM;
	}

	public String getEDITTIME() {
		return EDITTIME;
	}

	public void setEDITTIME(String EDITTIME) {
		this.EDITTIME = EDITTIME;
	}

	public String getLOGOIMG() {
		return LOGOIMG;
	}

	public void setLOGOIMG(String LOGOIMG) {
		this.LOGOIMG = LOGOIMG;
	}

	public String getGOODSNAME() {
		return GOODSNAME;
	}

	public void setGOODSNAME(String GOODSNAME) {
		this.GOODSNAME = GOODSNAME;
	}

	public String getSPECIFICATIONS() {
		return SPECIFICATIONS;
	}

	public void setSPECIFICATIONS(String SPECIFICATIONS) {
		this.SPECIFICATIONS = SPECIFICATIONS;
	}

	public String getMARKETPRICE() {
		return MARKETPRICE;
	}

	public void setMARKETPRICE(String MARKETPRICE) {
		this.MARKETPRICE = MARKETPRICE;
	}

	public String getPRICE() {
		return PRICE;
	}

	public void setPRICE(String PRICE) {
		this.PRICE = PRICE;
	}

	public String getISONSALE() {
		return ISONSALE;
	}

	public void setISONSALE(String ISONSALE) {
		this.ISONSALE = ISONSALE;
	}

	public String getDELETED() {
		return DELETED;
	}

	public void setDELETED(String DELETED) {
		this.DELETED = DELETED;
	}

	public String getAMOUNT() {
		return AMOUNT;
	}

	public void setAMOUNT(String AMOUNT) {
		this.AMOUNT = AMOUNT;
	}
}
