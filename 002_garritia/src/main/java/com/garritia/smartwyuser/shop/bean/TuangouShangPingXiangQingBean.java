/*
 * Wraps a single-item detail reply: a message, a success flag and one detail object rather than a
 * list. Each is stored as given, so the object may be null.
 */
package com.garritia.smartwyuser.shop.bean;

public class TuangouShangPingXiangQingBean {
	
	String MSG;
	boolean SUCCESS;
	TuangouShangShangPingXiangQingInfo OBJECT;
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
	public TuangouShangShangPingXiangQingInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(TuangouShangShangPingXiangQingInfo oBJECT) {
		OBJECT = oBJECT;
	}

}
