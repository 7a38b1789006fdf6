/*
 * Bean for one member of the property's service team: avatar, phone, duty text and name, each
 * filled through its setter.
 */
package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 物业服务团队成员
 */
public class ServiceTeamJson
{
	private String avatar;
	private String phone;
	/**
	 * Plain text describing the member's duties; nothing here splits or validates it.
	 */
	private String responsibility;
	private String user_name;

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getResponsibility()
	{
		return responsibility;
	}

	public void setResponsibility(String responsibility)
	{
		this.responsibility = responsibility;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}
}
