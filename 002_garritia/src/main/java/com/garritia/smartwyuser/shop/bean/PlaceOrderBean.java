/*
 * Wraps a MSG string, a SUCCESS flag and one PlaceOrderInfo in OBJECT, exposed through plain
 * getters and setters.
 */
package com.garritia.smartwyuser.shop.bean;

//提交订单的bean
public class PlaceOrderBean {
	String MSG;
	/**
	 * isSUCCESS returns false until setSUCCESS is called.
	 */
	boolean SUCCESS;
	PlaceOrderInfo OBJECT;
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public boolean isSUCCESS() {
		return SUCCESS;
	}
	public void setSUCCESS(boolean sUCCESS) {
		SUCCESS = sUCCESS;
	}
	public PlaceOrderInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(PlaceOrderInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
}
