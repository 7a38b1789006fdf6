package com.garritia.appkits.system;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * True when the text holds more than whitespace, the opposite of StringUtils.isBlank.
	 */
	public static boolean isNotEmptyString(String str) {
		return !StringUtils.isBlank(str);
	}
}
