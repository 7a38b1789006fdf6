/*
 * One repair follow-up step fixed at construction. Title and date can be read; the id is stored
 * but has no getter.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 报修跟进记录，date 为 "yyyy-MM-dd HH:mm:ss"
 */
public class MyRepairsFollowInfo {
	private int id;
	private String title;
	private String date;

	public MyRepairsFollowInfo(int id, String title, String date) {
		this.id = id;
		this.title = title;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
