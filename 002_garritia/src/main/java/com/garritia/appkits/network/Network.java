package com.garritia.appkits.network;

import android.content.Context;

import com.garritia.smartwyuser.shop.utils.HttpHelper;

/**
 * 网络状态
 */
public class Network {

	/**
	 * True when the active network is connected (the app's one check, HttpHelper.isConnected).
	 */
	public static boolean isAvailable(Context context) {
		return HttpHelper.isConnected(context);
	}
}
