package com.garritia.smartwyuser.shop.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON转对象
 */
public class JsonUtils {

	/**
	 * Maps a JSON object text onto cls; null for null text.
	 */
	public static <T> T formJsonStr(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	/**
	 * The same as formJsonStr.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
