/*
 * Groups the home page's three lists: banners, news and notices. The news and notice lists share
 * the NewsInfoJson element type.
 */
package com.garritia.smartwylib.pojo.json;

import java.util.List;

/**
 * 首页信息
 */
public class PortalInfoJson
{
	private List<BannerInfoJson> banner;
	private List<NewsInfoJson> news;
	private List<NewsInfoJson> notice;

	/**
	 * Each list stays null until its setter runs, so check it before iterating.
	 */
	public PortalInfoJson()
	{
	}

	public List<BannerInfoJson> getBanner()
	{
		return banner;
	}

	public void setBanner(List<BannerInfoJson> banner)
	{
		this.banner = banner;
	}

	public List<NewsInfoJson> getNews()
	{
		return news;
	}

	public void setNews(List<NewsInfoJson> news)
	{
		this.news = news;
	}

	public List<NewsInfoJson> getNotice()
	{
		return notice;
	}

	public void setNotice(List<NewsInfoJson> notice)
	{
		this.notice = notice;
	}
}
