/*
 * Wraps a comment-list reply: a message, a success flag and a list of comment entries. Each is
 * stored as given with no checks, so the list may be null.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * 
 *	商品详情评论
 *
 */
public class ShangPingXiangQingPingLunBean {
	
	String MSG;
	List<ShangPingXiangQingPingLunInfo> OBJECT;
	boolean SUCCESS;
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
	public List<ShangPingXiangQingPingLunInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<ShangPingXiangQingPingLunInfo> oBJECT) {
		OBJECT = oBJECT;
	}

}
