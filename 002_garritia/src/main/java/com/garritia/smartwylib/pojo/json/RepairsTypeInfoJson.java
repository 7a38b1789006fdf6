/*
 * Bean for one repair type, with its code, its name and the subjects under it. A list of these
 * forms a two-level tree of types and subjects.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 报修类型及其科目
 */
public class RepairsTypeInfoJson
{
	private String type_code;
	private String type_name;
	/**
	 * Element type is SubjcetInfoJson, spelled as the class is. The list stays null until set.
	 */
	private List<SubjcetInfoJson> subject_list;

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

	public List<SubjcetInfoJson> getSubject_list()
	{
		return subject_list;
	}

	public void setSubject_list(List<SubjcetInfoJson> subject_list)
	{
		this.subject_list = subject_list;
	}
}
