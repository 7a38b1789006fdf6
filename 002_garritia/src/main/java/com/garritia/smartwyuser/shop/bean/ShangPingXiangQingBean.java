/*
 * Wraps MSG, a SUCCESS flag and one ShangPingXiangQingInfo in OBJECT. Reading OBJECT before it is
 * set gives null, and isSUCCESS gives false.
 */
package com.garritia.smartwyuser.shop.bean;

public class ShangPingXiangQingBean {
	String MSG;
	boolean SUCCESS;
	ShangPingXiangQingInfo OBJECT;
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
	public ShangPingXiangQingInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(ShangPingXiangQingInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
	
}
