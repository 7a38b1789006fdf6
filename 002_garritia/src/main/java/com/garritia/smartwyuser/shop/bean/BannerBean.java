/*
 * Response wrapper for a banner request: a success flag, a message and the list of BannerInfo
 * entries in OBJECT.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class BannerBean {
	boolean SUCCESS;
	String MSG;
	List<BannerInfo> OBJECT;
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
	public List<BannerInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<BannerInfo> oBJECT) {
		OBJECT = oBJECT;
	}
}
