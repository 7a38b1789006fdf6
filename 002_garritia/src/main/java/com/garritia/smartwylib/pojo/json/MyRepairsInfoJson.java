/*
 * Bean for one row of the repair or complaint list: id, status code, commit time, note, subject
 * name, and type code and name.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 报修 / 投诉列表项（v1，snake_case 键）
 */
public class MyRepairsInfoJson
{
	private String id;
	/**
	 * An int, so a reply without this key leaves it at 0. That reads as in progress rather than as
	 * unknown.
	 */
	private int affair_status;	// 0-2 处理中，3 待评价，5 已完成
	/**
	 * Kept as the string received; parse it before sorting or reformatting.
	 */
	private String commit_time;
	private String note;
	private String subject_name;
	private String type_code;
	private String type_name;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public int getAffair_status()
	{
		return affair_status;
	}

	public void setAffair_status(int affair_status)
	{
		this.affair_status = affair_status;
	}

	public String getCommit_time()
	{
		return commit_time;
	}

	public void setCommit_time(String commit_time)
	{
		this.commit_time = commit_time;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getSubject_name()
	{
		return subject_name;
	}

	public void setSubject_name(String subject_name)
	{
		this.subject_name = subject_name;
	}

	public String getType_code()
	{
		return type_code;
	}

	public void setType_code(String type_code)
	{
		this.type_code = type_code;
	}

	public String getType_name()
	{
		return type_name;
	}

	public void setType_name(String type_name)
	{
		this.type_name = type_name;
	}
}
