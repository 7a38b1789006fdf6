/*
 * Holds the result of a settlement request: type, packing fee, shipping fee, sum and order number
 * as strings, a store list and a coupon list, plus MENU and time. Unlike its two element types, it
 * does not implement Parcelable.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class GouWuCheLiJiJieSuanObj {
	String TYPE;
	String PACKFEE;
	String SHIPPINGFEE;
	String SUM;
	String ORDERNO;
	
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	public String getPACKFEE() {
		return PACKFEE;
	}
	public void setPACKFEE(String pACKFEE) {
		PACKFEE = pACKFEE;
	}
	public String getSHIPPINGFEE() {
		return SHIPPINGFEE;
	}
	public void setSHIPPINGFEE(String sHIPPINGFEE) {
		SHIPPINGFEE = sHIPPINGFEE;
	}
	public String getSUM() {
		return SUM;
	}
	public void setSUM(String sUM) {
		SUM = sUM;
	}
	public String getORDERNO() {
		return ORDERNO;
	}
	public void setORDERNO(String oRDERNO) {
		ORDERNO = oRDERNO;
	}
	/**
	 * The list setters keep the caller's reference, and the getters return that same list, so a
	 * caller's later changes to the list show through here.
	 */
	List<GouWuCheLiJiJieSuanStorelist> STORELIST;
	List<GouWuCheLiJiJieSuanCouponlist> COUPONLIST;
	String MENU;
	String time;
	
	
	public List<GouWuCheLiJiJieSuanStorelist> getSTORELIST() {
		return STORELIST;
	}
	public void setSTORELIST(List<GouWuCheLiJiJieSuanStorelist> sTORELIST) {
		STORELIST = sTORELIST;
	}
	public List<GouWuCheLiJiJieSuanCouponlist> getCOUPONLIST() {
		return COUPONLIST;
	}
	public void setCOUPONLIST(List<GouWuCheLiJiJieSuanCouponlist> cOUPONLIST) {
		COUPONLIST = cOUPONLIST;
	}
	public String getMENU() {
		return MENU;
	}
	public void setMENU(String mENU) {
		MENU = mENU;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * The text covers only STORELIST, COUPONLIST, SUM, MENU and time. TYPE, PACKFEE, SHIPPINGFEE
	 * and ORDERNO are left out, so log output does not show them.
	 */
	@Override
	public String toString() {
		return "GouWuCheLiJiJieSuanObj [STORELIST=" + STORELIST + ", COUPONLIST=" + COUPONLIST + ", SUM=" + SUM
				+ ", MENU=" + MENU + ", time=" + time + "]";
	}
	
	
}
