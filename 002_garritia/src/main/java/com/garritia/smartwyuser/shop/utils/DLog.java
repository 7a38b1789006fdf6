/*
 * Passes a tag and a message on to Android's verbose log.
 */
package com.garritia.smartwyuser.shop.utils;

import android.util.Log;

/**
 * 日志
 */
public class DLog {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
