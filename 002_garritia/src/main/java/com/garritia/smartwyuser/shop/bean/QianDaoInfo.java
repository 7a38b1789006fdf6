/*
 * Wraps the month's QianDaoDayInfo entries in a single list field.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * 当月签到记录
 */
public class QianDaoInfo {
	List<QianDaoDayInfo> list;

	public List<QianDaoDayInfo> getList() {
		return list;
	}

	public void setList(List<QianDaoDayInfo> list) {
		this.list = list;
	}
}
