/*
 * Wraps a response that has a message, a success flag and one GouWuCheListInfo payload. SUCCESS
 * stays false and the other fields stay null until the setters fill them.
 */
package com.garritia.smartwyuser.shop.bean;

public class GouWuCheListBean {
	String MSG;
	boolean SUCCESS;
	GouWuCheListInfo OBJECT;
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
	public GouWuCheListInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(GouWuCheListInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
}
