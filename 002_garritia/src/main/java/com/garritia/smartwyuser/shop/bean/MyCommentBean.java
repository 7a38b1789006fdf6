/*
 * Wraps a response holding a message, a success flag and a list of MyCommentInfo entries. Until
 * set, the fields stay null and SUCCESS stays false.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class MyCommentBean {

	String MSG;
	boolean SUCCESS;
	List<MyCommentInfo> OBJECT;
	
	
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
	public List<MyCommentInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<MyCommentInfo> oBJECT) {
		OBJECT = oBJECT;
	}
	
}
