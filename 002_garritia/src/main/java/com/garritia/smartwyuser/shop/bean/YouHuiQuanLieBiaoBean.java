/*
 * Has the same message and success-flag shape as UserOrderBean, but its OBJECT field is a list of
 * YouHuiQuanInfo records, returned exactly as set.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class YouHuiQuanLieBiaoBean {
	String MSG;
	boolean SUCCESS;
	List<YouHuiQuanInfo> OBJECT;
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
	public List<YouHuiQuanInfo> getOBJECT() {
		return OBJECT;
	}
	public void setOBJECT(List<YouHuiQuanInfo> oBJECT) {
		OBJECT = oBJECT;
	}

}
