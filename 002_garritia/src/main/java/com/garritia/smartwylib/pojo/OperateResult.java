package com.garritia.smartwylib.pojo;

/**
 * The envelope every reply shares: code (0 = success) and error_msg, next to the payload fields.
 */
public class OperateResult {

	public static final Integer RESULT_CODE_SUCCEED = 0;

	private int code;
	private String error_msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
