/*
 * Wraps a response holding a message, a success flag and a list of OnLineTuangouInfo entries.
 * SUCCESS stays false and the other fields stay null until their setters run.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class OnLineTuangouBean {
	String MSG;
	boolean SUCCESS;
	
	List<OnLineTuangouInfo> OBJECT;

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

	public List<OnLineTuangouInfo> getOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(List<OnLineTuangouInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
