/*
 * The same label and value pair serves each level of the address pick lists, carrying a display
 * name and a code at every step.
 */
package com.garritia.smartwyuser.pojo.json;

/**
 * 小区 / 楼栋 / 单元 / 楼层 / 房间列表项：label 名称，value 编号
 */
public class CommunityInfoJson {
	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
