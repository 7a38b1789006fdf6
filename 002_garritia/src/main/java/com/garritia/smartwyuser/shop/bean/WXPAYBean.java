/*
 * Pairs a message string and a success flag with a single WXPAYinfo object rather than a list,
 * through plain getters and setters.
 */
package com.garritia.smartwyuser.shop.bean;

public class WXPAYBean {
	String MSG;
	boolean SUCCESS;
	WXPAYinfo OBJECT;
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
	public WXPAYinfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(WXPAYinfo oBJECT) {
		OBJECT = oBJECT;
	}

}
