/*
 * Bean holding one alias string and a list of group names for push targeting.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 推送别名与分组
 */
public class PushInfoJson
{
	private String alias;
	private List<String> group;

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public List<String> getGroup()
	{
		return group;
	}

	public void setGroup(List<String> group)
	{
		this.group = group;
	}
}
