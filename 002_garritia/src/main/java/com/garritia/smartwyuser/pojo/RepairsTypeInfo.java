/*
 * Repair type whose id, name and icon resource id are set by the constructor. The end flag can
 * only be written, through setEnd.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 报修类型（示例数据）
 */
public class RepairsTypeInfo {
	private int id;
	private String name;
	private int resId;
	private boolean end;

	public RepairsTypeInfo(int id, String name, int resId) {
		this.id = id;
		this.name = name;
		this.resId = resId;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}
}
