package com.garritia.smartwyuser.shop.bean;

/**
 * Response wrapper whose OBJECT holds a single DingDanXiangQingInfo with the order's details,
 * alongside the success flag and message.
 */
public class DingDanXiangQingBean {
	boolean SUCCESS;
	String MSG;
	DingDanXiangQingInfo OBJECT;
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
	public DingDanXiangQingInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(DingDanXiangQingInfo oBJECT) {
		OBJECT = oBJECT;
	}

}
