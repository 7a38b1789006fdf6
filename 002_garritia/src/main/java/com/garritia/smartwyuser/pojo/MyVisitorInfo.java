/*
 * Authorised-list entry set once through the constructor. Only name, relation tag and address have
 * getters; id, type and date are stored but this class does not expose them.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 授权名单项
 */
public class MyVisitorInfo {
	private int id;
	private String name;
	private int relationTag;
	private int type;
	private String address;
	private String date;

	public MyVisitorInfo(int id, String name, int relationTag, int type, String address, String date) {
		this.id = id;
		this.name = name;
		this.relationTag = relationTag;
		this.type = type;
		this.address = address;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public int getRelationTag() {
		return relationTag;
	}

	public String getAddress() {
		return address;
	}
}
