/*
 * Bean for a version-check reply with one-letter fields, read through getI, getU, getD, isF and
 * isS.
 */
package com.garritia.smartwylib.pojo.jsonstaff;

/**
 * 版本检查应答：i 最新 versionCode，u 下载地址，d 说明，f 强制更新，s 是否提示。
 */
public class AppUpgradeJson
{
	/**
	 * A reply lacking this key leaves it at 0, and both boolean fields default to false.
	 */
	private int i;
	private String u;
	private String d;
	private boolean f;
	private boolean s;

	public int getI()
	{
		return i;
	}

	public void setI(int i)
	{
		this.i = i;
	}

	public String getU()
	{
		return u;
	}

	public void setU(String u)
	{
		this.u = u;
	}

	public String getD()
	{
		return d;
	}

	public void setD(String d)
	{
		this.d = d;
	}

	public boolean isF()
	{
		return f;
	}

	public void setF(boolean f)
	{
		this.f = f;
	}

	public boolean isS()
	{
		return s;
	}

	public void setS(boolean s)
	{
		this.s = s;
	}
}
