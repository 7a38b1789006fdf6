/*
 * Wraps a MSG string, a SUCCESS flag and one QianDaoAnNiuInfo in OBJECT; all three start as null
 * or false until set.
 */
package com.garritia.smartwyuser.shop.bean;

public class QianDaoAnNiuBean {
	String MSG;
	boolean SUCCESS;
	QianDaoAnNiuInfo OBJECT;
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
	public QianDaoAnNiuInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(QianDaoAnNiuInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
}
