package com.garritia.smartwyuser.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garritia.smartwyuser.ui.user.LoginActivity;

/**
 * 商城跳转
 */
public class AppContext {

	/**
	 * Opens the login screen, for shop actions that need a logged-in user.
	 */
	public static void toLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
