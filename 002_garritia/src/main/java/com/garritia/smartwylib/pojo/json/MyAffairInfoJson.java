/*
 * Bean for one row of the affair list: id, status code, type and subtype names, note and creation
 * time, each filled through its setter.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 事务列表项（v2，camelCase 键）
 */
public class MyAffairInfoJson
{
	private String id;
	/**
	 * This range includes 4, which MyRepairsInfoJson does not list. Any mapping from status to
	 * label has to cover 4 here. A reply without the key leaves the int at 0.
	 */
	private int affairStatus;	// 0-2 处理中，3 待评价，4 待回访，5 已完成
	private String affairTypeDisplayName;
	private String affairSubtypeName;
	private String note;
	/**
	 * Kept exactly as received; nothing here parses it as a date.
	 */
	private String createTime;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public int getAffairStatus()
	{
		return affairStatus;
	}

	public void setAffairStatus(int affairStatus)
	{
		this.affairStatus = affairStatus;
	}

	public String getAffairTypeDisplayName()
	{
		return affairTypeDisplayName;
	}

	public void setAffairTypeDisplayName(String affairTypeDisplayName)
	{
		this.affairTypeDisplayName = affairTypeDisplayName;
	}

	public String getAffairSubtypeName()
	{
		return affairSubtypeName;
	}

	public void setAffairSubtypeName(String affairSubtypeName)
	{
		this.affairSubtypeName = affairSubtypeName;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
}
