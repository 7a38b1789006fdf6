/*
 * Holds a subscribe outcome as a success flag and a reason text. Its getters and setters let a
 * mapper fill it.
 */
package com.garritia.smartwyuser.pojo;

/**
 * 快递订阅结果
 */
public class LogisticsSubscribeResultJson {
	private boolean success;
	private String reason;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
