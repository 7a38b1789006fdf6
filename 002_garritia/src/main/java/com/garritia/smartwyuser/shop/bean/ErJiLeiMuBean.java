/*
 * Wraps a reply whose OBJECT is a list of ErJiLeiMuInfo entries. The list is stored and returned
 * by reference and stays null until set, and SUCCESS reads false by default.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class ErJiLeiMuBean {
	String MSG;
	boolean SUCCESS;//true,
	List<ErJiLeiMuInfo> OBJECT;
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
	public List<ErJiLeiMuInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<ErJiLeiMuInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
	

}
