package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * Response wrapper for a promotion-goods request: a success flag, a message and the list of
 * ChuxiaoShangPingInfo entries in OBJECT.
 */
public class ChuXiaoShangPingBean {
	boolean SUCCESS;
	String MSG;
	List<ChuxiaoShangPingInfo> OBJECT;
	public boolean isSUCCESS() {
		return SUCCESS;
	}
	public void setSUCCESS(boolean sUCCESS) {
		SUCCESS = sUCCESS;
	}
	public String getMSG() {
		return MSG;
	}
	public void setMSG(String mSG) {
		MSG = mSG;
	}
	public List<ChuxiaoShangPingInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<ChuxiaoShangPingInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
