/*
 * Bean shared by the portal's news and notice lists: title, link url, thumbnail, tags and publish
 * time, each with a getter and setter.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 新闻 / 通知公告
 */
public class NewsInfoJson
{
	private String title;
	private String url;
	private String thumbnail;
	/**
	 * One string, not a list; any splitting into separate tags is left to the caller.
	 */
	private String tags;
	/**
	 * Held as the text received, with no date parsing here.
	 */
	private String publish_time;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getTags()
	{
		return tags;
	}

	public void setTags(String tags)
	{
		this.tags = tags;
	}

	public String getPublish_time()
	{
		return publish_time;
	}

	public void setPublish_time(String publish_time)
	{
		this.publish_time = publish_time;
	}
}
