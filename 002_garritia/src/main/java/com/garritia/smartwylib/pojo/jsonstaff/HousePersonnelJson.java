/*
 * Bean for one member of a house: user id, name, phone and relation to the house.
 */
package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 房屋成员，relation 为 "业主" / "家人" / "租客"
 */
public class HousePersonnelJson
{
	private String user_id;
	private String user_name;
	private String phone;
	/**
	 * Relation is free text, not a code, so compare it with equals against the exact strings.
	 */
	private String relation;

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getRelation()
	{
		return relation;
	}

	public void setRelation(String relation)
	{
		this.relation = relation;
	}
}
