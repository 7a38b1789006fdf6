// Stand-in for the JPush client SDK's JPushInterface (cn.jpush.android.api): there is no push service here.
// It keeps the alias and tags the app sets and reports them back through the callback (code 0) on the main
// thread. Pushes reach the app only as the broadcasts its receiver is registered for.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static String alias = "";
	private static Set<String> tags = new LinkedHashSet<String>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init: no push service here");
		}
	}

	public static void resumePush(Context context) {
		// nothing was stopped: there is no push connection here
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		report(callback);
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = new LinkedHashSet<String>(newTags);
		report(callback);
	}

	public static void deleteAlias(Context context, int sequence) {
		alias = "";
	}

	public static void cleanTags(Context context, int sequence) {
		tags = new LinkedHashSet<String>();
	}

	private static void report(final TagAliasCallback callback) {
		final String a = alias;
		final Set<String> t = new LinkedHashSet<String>(tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, a, t);
			}
		});
	}
}
