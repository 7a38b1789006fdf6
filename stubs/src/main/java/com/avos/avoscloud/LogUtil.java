// Stand-in for LeanCloud's logger com.avos.avoscloud.LogUtil (the LeanCloud Android SDK is not
// served). Only what the app's screens call, LogUtil.log.i(String), writing through to
// android.util.Log.
package com.avos.avoscloud;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "avoscloud";

	public static class log {

		public static void i(String text) {
			Log.i(TAG, text);
		}
	}
}
