/*
 * One selectable row of the add-house form: the hint shown before a choice, the chosen text and
 * its value. Only the chosen text and the value can change after construction.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 添加房屋的选择项：提示文字、已选文字和对应的值
 */
public class AddHouseInfo {
	private String hintText;
	private String contentText;
	private String value;

	public AddHouseInfo() {
	}

	/**
	 * Leaves value null until setValue is called.
	 */
	public AddHouseInfo(String hintText, String contentText) {
		this.hintText = hintText;
		this.contentText = contentText;
	}

	public AddHouseInfo(String hintText, String contentText, String value) {
		this.hintText = hintText;
		this.contentText = contentText;
		this.value = value;
	}

	public String getHintText() {
		return hintText;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
