/*
 * Carries one banner's data as plain fields, set and read only through its accessors, with no
 * checks or parsing of its own.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 首页轮播图。act 为 "url" 时 params 是含 url 的 JSON 字符串。
 */
public class BannerInfoJson
{
	private String act;
	/**
	 * Stored as unparsed text; nothing here checks it against act.
	 */
	private String params;
	private String thumbnail;

	public String getAct()
	{
		return act;
	}

	public void setAct(String act)
	{
		this.act = act;
	}

	public String getParams()
	{
		return params;
	}

	public void setParams(String params)
	{
		this.params = params;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
