/*
 * Bean for one step on an affair's timeline: the action's name, a message, a timestamp string and
 * the attachments added at that step.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 事务时间轴节点
 */
public class TimeLineInfoJson
{
	private String action_type_name;
	private String message;
	private String time_stamp;
	/**
	 * Reuses AffairAttachmentsInfoJson, so images and voice here are told apart by source_type, as
	 * in the detail beans. The list stays null when nothing sets it.
	 */
	private List<AffairAttachmentsInfoJson> attachment_list;

	public String getAction_type_name()
	{
		return action_type_name;
	}

	public void setAction_type_name(String action_type_name)
	{
		this.action_type_name = action_type_name;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getTime_stamp()
	{
		return time_stamp;
	}

	public void setTime_stamp(String time_stamp)
	{
		this.time_stamp = time_stamp;
	}

	public List<AffairAttachmentsInfoJson> getAttachment_list()
	{
		return attachment_list;
	}

	public void setAttachment_list(List<AffairAttachmentsInfoJson> attachment_list)
	{
		this.attachment_list = attachment_list;
	}
}
