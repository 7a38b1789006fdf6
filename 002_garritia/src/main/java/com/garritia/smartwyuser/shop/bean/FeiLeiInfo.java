/*
 * Category entry with an id and a name, plus a boolean check flag that stays false until setCheck
 * changes it.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 分类（本地构建）
 */
public class FeiLeiInfo {
	String id;
	String name;
	boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
