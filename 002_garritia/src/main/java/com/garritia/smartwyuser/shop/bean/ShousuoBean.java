/*
 * Wraps a search reply: a message, a success flag and a list of search result entries, all stored
 * as given, so the list may be null.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class ShousuoBean {
	
	String MSG;
	boolean SUCCESS;
	List<ShousuoInfo> OBJECT;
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
	public List<ShousuoInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<ShousuoInfo> oBJECT) {
		OBJECT = oBJECT;
	}

}
