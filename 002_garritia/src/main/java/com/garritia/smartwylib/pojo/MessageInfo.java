/*
 * Holds one push message. The constructor sets all seven fields, and only getters follow. To
 * change a message, for example to mark it read through flag, build a new object.
 */
package com.garritia.smartwylib.pojo;

/**
 * 推送消息，存于 t_message_info（MessageInfoDAO）。
 */
public class MessageInfo
{
	private String title;
	private String info;
	private String date;
	private String msgId;
	private int msgType;
	private int flag;	// 0 未读
	private String para;

	public MessageInfo(String title, String info, String date, String msgId, int msgType, int flag, String para)
	{
		this.title = title;
		this.info = info;
		this.date = date;
		this.msgId = msgId;
		this.msgType = msgType;
		this.flag = flag;
		this.para = para;
	}

	public String getTitle()
	{
		return title;
	}

	public String getInfo()
	{
		return info;
	}

	public String getDate()
	{
		return date;
	}

	public String getMsgId()
	{
		return msgId;
	}

	public int getMsgType()
	{
		return msgType;
	}

	public int getFlag()
	{
		return flag;
	}

	public String getPara()
	{
		return para;
	}
}
