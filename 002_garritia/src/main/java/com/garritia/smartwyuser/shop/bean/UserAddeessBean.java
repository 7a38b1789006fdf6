/*
 * Same reply shape as TuiJianShangPingBean, except that OBJECT holds UserAddeessInfo entries.
 * SUCCESS starts false and OBJECT stays null until set.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class UserAddeessBean {
	String MSG;
	boolean SUCCESS;
	List<UserAddeessInfo> OBJECT;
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
	public List<UserAddeessInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<UserAddeessInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
