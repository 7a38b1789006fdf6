package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * Response wrapper for an area request: a success flag, a message and the list of DiQuInfo entries
 * in OBJECT.
 */
public class DiQuBean {
	boolean SUCCESS;
	String MSG;
	List<DiQuInfo> OBJECT;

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

	public List<DiQuInfo> getOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(List<DiQuInfo> oBJECT) {
		OBJECT = oBJECT;
	}

}
