/*
 * Wraps a reply made of a message, a success flag and a list of TuiJianShangPingInfo items.
 * SUCCESS starts false and OBJECT null until set, and getOBJECT returns the stored list itself.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class TuiJianShangPingBean {

	String MSG;
	boolean SUCCESS;
	List<TuiJianShangPingInfo> OBJECT;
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
	public List<TuiJianShangPingInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<TuiJianShangPingInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
