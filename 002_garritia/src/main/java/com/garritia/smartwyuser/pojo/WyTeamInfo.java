/*
 * Team member record with id, image resource id, name and duty, all set by the constructor and
 * with no getters.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 物业团队成员（示例数据）
 */
public class WyTeamInfo {
	private int id;
	private int resId;
	private String name;
	private String duty;

	public WyTeamInfo(int id, int resId, String name, String duty) {
		this.id = id;
		this.resId = resId;
		this.name = name;
		this.duty = duty;
	}
}
