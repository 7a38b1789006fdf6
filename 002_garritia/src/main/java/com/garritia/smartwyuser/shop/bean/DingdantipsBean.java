/*
 * Wraps one reply made of MSG text, a SUCCESS flag that reads false if never set, and a single
 * DingdantipsInfo in OBJECT, which is null until setOBJECT is called.
 */
package com.garritia.smartwyuser.shop.bean;

public class DingdantipsBean {
	String MSG;// "查询成功",
	boolean SUCCESS;// true,
	DingdantipsInfo OBJECT;

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String MSG) {
		this.MSG = MSG;
	}

	public boolean isSUCCESS() {
		return SUCCESS;
	}

	public void setSUCCESS(boolean SUCCESS) {
		this.SUCCESS = SUCCESS;
	}

	public DingdantipsInfo getOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(DingdantipsInfo OBJECT) {
		this.OBJECT = OBJECT;
	}

}
