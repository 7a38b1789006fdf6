/*
 * One set of WeChat payment parameters, all held as strings, fixed at construction and read
 * through getters.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 微信支付参数（来自应答的 appid、package、prepayid、partnerid、noncestr、sign、timestamp）
 */
public class PayInfo {
	private String appid;
	/**
	 * Named pack because package is a Java keyword.
	 */
	private String pack;
	private String prepayid;
	private String partnerid;
	private String noncestr;
	private String sign;
	private String timestamp;

	/**
	 * The argument order is appid, pack, prepayid, partnerid, noncestr, sign, timestamp. All seven
	 * are Strings, so swapping two still compiles.
	 */
	public PayInfo(String appid, String pack, String prepayid, String partnerid, String noncestr, String sign, String timestamp) {
		this.appid = appid;
		this.pack = pack;
		this.prepayid = prepayid;
		this.partnerid = partnerid;
		this.noncestr = noncestr;
		this.sign = sign;
		this.timestamp = timestamp;
	}

	public String getAppid() {
		return appid;
	}

	public String getPack() {
		return pack;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
