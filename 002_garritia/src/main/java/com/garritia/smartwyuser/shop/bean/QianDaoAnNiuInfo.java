/*
 * Holds four String values, USER_ID, isHave, RUNDAYS and PRICE, with a getter and setter for each.
 * isHave and RUNDAYS are strings rather than boolean and int, so callers compare or parse them.
 */
package com.garritia.smartwyuser.shop.bean;

public class QianDaoAnNiuInfo {
	String USER_ID;
	String isHave;  //是否签到了
	
	String RUNDAYS;//连续签到天数
	String PRICE;//金额
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getIsHave() {
		return isHave;
	}
	public void setIsHave(String isHave) {
		this.isHave = isHave;
	}
	public String getPRICE() {
		return PRICE;
	}
	public void setPRICE(String pRICE) {
		PRICE = pRICE;
	}
	public String getRUNDAYS() {
		return RUNDAYS;
	}
	public void setRUNDAYS(String rUNDAYS) {
		RUNDAYS = rUNDAYS;
	}
	
}
