package com.garritia.smartwylib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.garritia.smartwyuser.push.MyReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 界面工具: status bar height and icon mode, dialing, foreground check and list heights.
 */
public class UiUtil {
	private static Logger logger = LoggerFactory.getLogger(UiUtil.class);

	/**
	 * Height of the system status bar in px, 0 when the system does not say.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Dark status bar icons on Meizu's Flyme. False when the window has no Flyme flags.
	 */
	public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
		if (window == null) {
			return false;
		}
		try {
			WindowManager.LayoutParams lp = window.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
			window.setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Dark status bar icons on Xiaomi's MIUI. False when the window is not MIUI's.
	 */
	public static boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
		if (activity == null) {
			return false;
		}
		try {
			Window window = activity.getWindow();
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void call(Context context, String phone) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			context.startActivity(intent);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * True when act is the top activity of the front task (push.MyReceiver's check).
	 */
	public static boolean isForegroundActivity(Context context, Class<? extends Activity> act) {
		return MyReceiver.isForegroundActivity(context, act);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so it shows every row inside a
	 * ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
