/*
 * Bean for one repair subject under a type: code, name, price and icon url.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 报修科目（图标 url、价格）
 */
public class SubjcetInfoJson
{
	private String subject_code;
	private String subject_name;
	/**
	 * Price is text, not a number; parse it before any arithmetic, for example new
	 * BigDecimal("30.00").
	 */
	private String price;
	private String url;

	public String getSubject_code()
	{
		return subject_code;
	}

	public void setSubject_code(String subject_code)
	{
		this.subject_code = subject_code;
	}

	public String getSubject_name()
	{
		return subject_name;
	}

	public void setSubject_name(String subject_name)
	{
		this.subject_name = subject_name;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
