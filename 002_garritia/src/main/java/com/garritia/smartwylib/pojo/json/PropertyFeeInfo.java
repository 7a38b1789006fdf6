/*
 * Bean for one month of property fees. It is either filled from a reply through setters or built
 * locally with the three-argument constructor.
 */
package com.garritia.smartwylib.pojo.json;

/**
 * 物业费月份。datetime、desc、fee 来自应答；date、status 由客户端设置，缴费时随 arrears 一起回传。
 */
public class PropertyFeeInfo
{
	private String datetime;
	private String desc;
	private String fee;	// 金额，如 "120.50"
	private String date;
	private int status;	// 1 未交，0 已交

	public PropertyFeeInfo()
	{
	}

	/**
	 * Builds a locally made month. datetime and desc stay null, and the float fee is turned into
	 * text.
	 */
	public PropertyFeeInfo(String date, int status, float fee)
	{
		this.date = date;
		this.status = status;
		// String.valueOf(float) turns 120.5f into "120.5" and 120f into "120.0". So fee text built
		// here need not match the two-decimal form a reply carries.
		this.fee = String.valueOf(fee);
	}

	public String getDatetime()
	{
		return datetime;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public String getFee()
	{
		return fee;
	}

	public void setFee(String fee)
	{
		this.fee = fee;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
