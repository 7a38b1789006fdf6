package com.garritia.smartwyuser.shop.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * True when the text is present: not null and not empty.
	 */
	public static boolean checkNull(String str) {
		return str != null && str.length() > 0;
	}
}
