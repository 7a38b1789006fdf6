/*
 * Wraps a reply made of MSG text, a SUCCESS flag that defaults to false, and an OBJECT held as
 * plain text rather than as a nested object.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 *	 * {"MSG":"查询成功",
	"SUCCESS":true,
	"OBJECT":""
	}
 */

public class GouWuCheBean {
	String MSG;
	boolean SUCCESS;
	String OBJECT;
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
	public String getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(String oBJECT) {
		OBJECT = oBJECT;
	}
	

}
