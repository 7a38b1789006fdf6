/*
 * Mutable description of one menu entry: an int id, a name, an icon resource id, a message count,
 * an optional icon size, an optional Activity class and a free-text extra. The three constructors
 * all set id, name, icon and count, and differ only in whether they also set the icon size or the
 * Activity class; the field named other can be set only through its setter.
 */
package com.garritia.smartwylib.pojo;

import android.app.Activity;

/**
 * 主菜单
 * 
 * 
 */
public class MainMenuInfo
{
	private String other;
	/**
	 * Stays null unless the Activity-class constructor or setIntentActivit sets it, so any code
	 * reading it must handle null.
	 */
	private Class<? extends Activity> intentActivit = null;
	private int id;
	private String name;
	private int iconResId;
	private int messageCount;
	private int iconWidth;
	private int iconHeight;

	public MainMenuInfo()
	{

	}

	/**
	 * iconWidth and iconHeight stay 0 here, as they do in the Activity-class constructor.
	 */
	public MainMenuInfo(int id, String name, int iconResId, int messageCount)
	{
		super();
		this.id = id;
		this.name = name;
		this.iconResId = iconResId;
		this.messageCount = messageCount;
	}

	public MainMenuInfo(int id, String name, int iconResId, int messageCount,
			int iconWidth, int iconHeight)
	{
		super();
		this.id = id;
		this.name = name;
		this.iconResId = iconResId;
		this.messageCount = messageCount;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}

	public MainMenuInfo(int id, String name, int iconResId, int messageCount,
			Class<? extends Activity> intentActivit)
	{
		super();
		this.id = id;
		this.name = name;
		this.iconResId = iconResId;
		this.messageCount = messageCount;
		this.intentActivit = intentActivit;
	}

	public String getOther()
	{
		return other;
	}

	public void setOther(String other)
	{
		this.other = other;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getIconResId()
	{
		return iconResId;
	}

	public void setIconResId(int iconResId)
	{
		this.iconResId = iconResId;
	}

	public int getMessageCount()
	{
		return messageCount;
	}

	public void setMessageCount(int messageCount)
	{
		this.messageCount = messageCount;
	}

	public int getIconWidth()
	{
		return iconWidth;
	}

	public void setIconWidth(int iconWidth)
	{
		this.iconWidth = iconWidth;
	}

	public int getIconHeight()
	{
		return iconHeight;
	}

	public void setIconHeight(int iconHeight)
	{
		this.iconHeight = iconHeight;
	}

	public Class<? extends Activity> getIntentActivit()
	{
		return intentActivit;
	}

	public void setIntentActivit(Class<? extends Activity> intentActivit)
	{
		this.intentActivit = intentActivit;
	}

	/**
	 * Leaves out other, intentActivit, iconWidth and iconHeight.
	 */
	@Override
	public String toString()
	{
		return "MainMenuInfo [id=" + id + ", name=" + name + ", iconResId="
				+ iconResId + ", messageCount=" + messageCount + "]";
	}

}
