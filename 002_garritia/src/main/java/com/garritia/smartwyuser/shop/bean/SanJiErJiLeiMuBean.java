/*
 * Wraps MSG, a SUCCESS flag and a List of SanJiErJiLeiMuInfo in OBJECT. The list starts null, so a
 * missing payload shows up as null rather than as an empty list.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class SanJiErJiLeiMuBean {
	String MSG;
	boolean SUCCESS;
	List<SanJiErJiLeiMuInfo> OBJECT;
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
	public List<SanJiErJiLeiMuInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<SanJiErJiLeiMuInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
