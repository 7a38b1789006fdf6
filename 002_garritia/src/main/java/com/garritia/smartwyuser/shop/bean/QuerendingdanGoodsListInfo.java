/*
 * One goods line on the order confirmation: id, name, logo image, price and amount. Price and
 * amount are strings, so a total must parse them first; for example "12.50" times "2" gives 25.00.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 确认订单中的商品
 */
public class QuerendingdanGoodsListInfo {
	String GOODS_ID;
	String GOODSNAME;
	String LOGOIMG;
	String PRICE;
	String AMOUNT;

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
}
