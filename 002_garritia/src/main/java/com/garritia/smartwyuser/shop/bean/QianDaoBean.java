/*
 * Wraps a MSG string, a SUCCESS flag that stays false until set, and one QianDaoInfo in OBJECT,
 * each with a getter and setter.
 */
package com.garritia.smartwyuser.shop.bean;

public class QianDaoBean {
	String MSG;
	boolean SUCCESS;
	QianDaoInfo OBJECT;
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
	public QianDaoInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(QianDaoInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
}
