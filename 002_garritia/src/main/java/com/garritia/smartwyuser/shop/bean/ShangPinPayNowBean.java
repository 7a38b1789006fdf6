/*
 * Wraps MSG, a SUCCESS flag and a List of ShangPinPayNowInfo in OBJECT, so one result can carry
 * several entries. The list and message are null and the flag is false until set.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class ShangPinPayNowBean {
	String MSG;
	boolean SUCCESS;
	List<ShangPinPayNowInfo> OBJECT;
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
	public List<ShangPinPayNowInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<ShangPinPayNowInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
