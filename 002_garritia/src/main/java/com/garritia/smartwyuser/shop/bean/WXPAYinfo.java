/*
 * WeChat payment parameters as six mutable strings: app id, partner id, prepay id, nonce,
 * timestamp and sign. Unlike PayInfo it holds no package value and is filled field by field
 * through setters.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 微信支付参数
 */
public class WXPAYinfo {
	String appId;
	String partnerid;
	String prepayid;
	String nonceStr;
	String timeStamp;
	String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
