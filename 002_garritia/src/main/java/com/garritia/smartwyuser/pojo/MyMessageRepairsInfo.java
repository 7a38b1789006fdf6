/*
 * Message list entry fixed at construction: id, title, content, attached files and date. The id
 * has no getter, and files is a wildcard list, so readers see its elements only as Object.
 */
package com.garritia.smartwyuser.pojo;

import java.util.List;

/**
 * 消息列表项
 */
public class MyMessageRepairsInfo {
	private int id;
	private String title;
	private String content;
	private List<?> files;
	private String date;

	public MyMessageRepairsInfo(int id, String title, String content, List<?> files, String date) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.files = files;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<?> getFiles() {
		return files;
	}

	public String getDate() {
		return date;
	}
}
