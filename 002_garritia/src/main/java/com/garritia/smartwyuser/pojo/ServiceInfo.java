/*
 * Describes one service button or tab: id, label, icon resource, type, whether a divider line
 * shows, optional icon size, and the Activity class to open on click. Each larger constructor sets
 * the same fields as the smaller one plus more. Fields a constructor does not take keep their
 * defaults: isShowLine true, intentActivit null, and icon width and height 0.
 */
package com.garritia.smartwyuser.pojo;

import android.app.Activity;

public class ServiceInfo {

	/**
	 * 按钮标签页Id
	 */
	private int id;
	/**
	 * 按钮标签页名称
	 */
	private String name;
	/**
	 * 按钮图标Id
	 */
	private int resId;
	/**
	 * 按钮标签页类型
	 */
	private int type;
	/**
	 * Defaults to true, so the four- and five-argument constructors always show the line.
	 */
	private boolean isShowLine = true;
	
	/**
	 * Only the eight-argument constructor or the setters change these. Otherwise both stay 0, and
	 * what 0 means is left to the view that reads them.
	 */
	private int iconWidth;
	private int iconHeight;
	
	/**
	 * 点击该按钮所要打开的Activity
	 */
	private Class<? extends Activity> intentActivit = null;
	
	public ServiceInfo(){
		
	}

	public ServiceInfo(int id, String name, int resId, int type) {
		this.id = id;
		this.name = name;
		this.resId = resId;
		this.type = type;
	}
	
	/**
	 * Passing null here matches the four-argument constructor and leaves the button with no target
	 * Activity.
	 */
	public ServiceInfo(int id, String name, int resId, int type, Class<? extends Activity> intentActivit) {
		this.id = id;
		this.name = name;
		this.resId = resId;
		this.type = type;
		this.intentActivit = intentActivit;
	}
	public ServiceInfo(int id, String name, int resId, int type, Class<? extends Activity> intentActivit,boolean isShowLine) {
		
		this.id = id;
		this.name = name;
		this.resId = resId;
		this.type = type;
		this.isShowLine = isShowLine;
		this.intentActivit = intentActivit;
	}
	
	/**
	 * iconWid and iconHei are stored as iconWidth and iconHeight.
	 */
	public ServiceInfo(int id, String name, int resId, int type, Class<? extends Activity> intentActivit,boolean isShowLine,int iconWid,int iconHei) {
		
		this.id = id;
		this.name = name;
		this.resId = resId;
		this.type = type;
		this.isShowLine = isShowLine;
		this.intentActivit = intentActivit;
		this.iconWidth = iconWid;
		this.iconHeight = iconHei;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/** 点击该按钮所要打开的Activity */
	public Class<? extends Activity> getIntentActivit() {
		return intentActivit;
	}
	/** 点击该按钮所要打开的Activity */
	public void setIntentActivit(Class<? extends Activity> intentActivit) {
		this.intentActivit = intentActivit;
	}
	public boolean isShowLine() {
		return isShowLine;
	}
	/**
	 * Named to pair with isShowLine() under bean naming, not setIsShowLine.
	 */
	public void setShowLine(boolean isShowLine) {
		this.isShowLine = isShowLine;
	}
	
	public int getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(int iconHeight) {
		this.iconHeight = iconHeight;
	}

	@Override
	public String toString() {
		// Leaves out iconWidth and iconHeight.
		return "ServiceInfo [id=" + id + ", name=" + name + ", resId=" + resId
				+ ", type=" + type + ", isShowLine=" + isShowLine
				+ ", intentActivit=" + intentActivit + "]";
	}
	
}
