package com.garritia.appkits.system;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * True when the text is null, empty or only whitespace.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
