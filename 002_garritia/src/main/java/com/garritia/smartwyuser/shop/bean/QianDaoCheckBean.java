/*
 * Wraps a MSG string, a SUCCESS flag and one QianDaoCheckInfo in OBJECT; OBJECT is null until
 * setOBJECT is called.
 */
package com.garritia.smartwyuser.shop.bean;

public class QianDaoCheckBean {
	String MSG;
	boolean SUCCESS;
	QianDaoCheckInfo OBJECT;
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
	public QianDaoCheckInfo getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(QianDaoCheckInfo oBJECT) {
		OBJECT = oBJECT;
	}
	
}
