/*
 * Home list entry with a tag, an image resource id, a title and a date. This class never sets the
 * fields.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 首页列表项（tag 1 或 2）
 */
public class MainInfoPojo {
	private int tag;
	private int resId;
	private String title;
	private String date;

	public int getTag() {
		return tag;
	}

	public int getResId() {
		return resId;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
