package com.garritia.smartwyuser.shop.baseactivitys;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城Activity登记: the KL base activities add themselves on create and remove themselves on
 * destroy.
 */
public class KLActivityManager {

	private static final KLActivityManager INSTANCE = new KLActivityManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	private KLActivityManager() {
	}

	public static KLActivityManager instance() {
		return INSTANCE;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
