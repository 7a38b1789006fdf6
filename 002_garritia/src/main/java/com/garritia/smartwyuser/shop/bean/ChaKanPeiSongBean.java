/*
 * Response wrapper whose OBJECT holds a single ChaKanPeiSongInfo rather than a list, alongside the
 * success flag and message.
 */
package com.garritia.smartwyuser.shop.bean;

public class ChaKanPeiSongBean {
	boolean SUCCESS;
	String MSG;
	ChaKanPeiSongInfo OBJECT;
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
	public ChaKanPeiSongInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(ChaKanPeiSongInfo oBJECT) {
		OBJECT = oBJECT;
	}
}
