/*
 * House that can pay property fees, with a string id and a name. The underscored accessor names
 * follow the house_name field.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 可缴物业费的房屋
 */
public class PropertyFeeHouseInfo {
	private String id;
	private String house_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHouse_name() {
		return house_name;
	}

	public void setHouse_name(String house_name) {
		this.house_name = house_name;
	}
}
