/*
 * Single-field bean with a getter and a setter so JSON mapping can fill phone.
 */
package com.garritia.smartwyuser.pojo.json;

/**
 * 房屋住户手机号
 */
public class HousePhoneInfoJson {
	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
