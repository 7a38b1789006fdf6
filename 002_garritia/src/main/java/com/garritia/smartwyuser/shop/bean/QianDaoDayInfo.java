/*
 * Describes one day entry with four String fields: isSignIn, isToday, week and DAYS. The flags are
 * strings, not booleans, so callers decide which text counts as true, and all four are null until
 * set.
 */
package com.garritia.smartwyuser.shop.bean;

public class QianDaoDayInfo {
	String isSignIn; // 是否签到
	String isToday;  //是否是今天
	
	String week;       //星期
	String DAYS;       //日期
	public String getIsSignIn() {
		return isSignIn;
	}
	public void setIsSignIn(String isSignIn) {
		this.isSignIn = isSignIn;
	}
	
	public String getIsToday() {
		return isToday;
	}
	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getDAYS() {
		return DAYS;
	}
	public void setDAYS(String dAYS) {
		DAYS = dAYS;
	}
	
	
}
