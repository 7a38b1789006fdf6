/*
 * Sign-in status for a month: year, month, run of days and the isSignIn flag. All are strings, so
 * checks compare strings, for example "0".equals(getIsSignIn()).
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 签到状态：isSignIn 为 "0" 表示今天已签到
 */
public class QianDaoCheckInfo {
	String YEAR;
	String MONTH;
	String RUNDAYS;
	String isSignIn;

	public String getYEAR() {
		return YEAR;
	}

	public void setYEAR(String yEAR) {
		YEAR = yEAR;
	}

	public String getMONTH() {
		return MONTH;
	}

	public void setMONTH(String mONTH) {
		MONTH = mONTH;
	}

	public String getRUNDAYS() {
		return RUNDAYS;
	}

	public void setRUNDAYS(String rUNDAYS) {
		RUNDAYS = rUNDAYS;
	}

	public String getIsSignIn() {
		return isSignIn;
	}

	public void setIsSignIn(String isSignIn) {
		this.isSignIn = isSignIn;
	}
}
