/*
 * Immutable tree node holding a label, a level kept as a string, and a value. All three are set
 * only through the constructor.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 树形节点（t_user_child_info）
 */
public class UserChildrenJson
{
	private String label;
	private String level;
	private String value;

	public UserChildrenJson(String label, String level, String value)
	{
		this.label = label;
		this.level = level;
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	public String getLevel()
	{
		return level;
	}

	public String getValue()
	{
		return value;
	}
}
