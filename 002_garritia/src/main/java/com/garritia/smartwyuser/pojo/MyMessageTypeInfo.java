/*
 * Message category row with an icon resource id, a count, the category name, the latest content
 * and a date. It has getters only and no constructor arguments.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 消息分类项
 */
public class MyMessageTypeInfo {
	private int resId;
	private int count;
	private String messageType;
	private String messageContent;
	private String date;

	public int getResId() {
		return resId;
	}

	public int getCount() {
		return count;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getDate() {
		return date;
	}
}
