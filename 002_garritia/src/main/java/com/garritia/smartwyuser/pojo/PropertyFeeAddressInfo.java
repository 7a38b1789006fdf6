/*
 * One fee detail line fixed at construction: the address, a description and the fee amount held as
 * text.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 缴费明细行
 */
public class PropertyFeeAddressInfo {
	private String address;
	private String desc;
	private String fee;

	public PropertyFeeAddressInfo(String address, String desc, String fee) {
		this.address = address;
		this.desc = desc;
		this.fee = fee;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}

	public String getFee() {
		return fee;
	}
}
