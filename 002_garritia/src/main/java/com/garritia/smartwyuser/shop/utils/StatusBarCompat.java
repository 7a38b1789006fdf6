package com.garritia.smartwyuser.shop.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 状态栏着色
 */
public class StatusBarCompat {

	/**
	 * Tints the status bar with statusBarColor (Android 5.0 and later).
	 */
	public static void compat(Activity activity, int statusBarColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(statusBarColor);
		}
	}
}
