/*
 * Wraps a message string, a success flag and a list of UserOrderInfo records, each read and
 * written through plain getter and setter pairs.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class UserOrderBean {
	String MSG;
	boolean SUCCESS;
	List<UserOrderInfo> OBJECT;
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
	public List<UserOrderInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<UserOrderInfo> oBJECT) {
		OBJECT = oBJECT;
	}

}
