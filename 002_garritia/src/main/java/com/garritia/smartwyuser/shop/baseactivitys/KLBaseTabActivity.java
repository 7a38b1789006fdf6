/*
 * Base class for the app's tab-hosting screens. Each lifecycle callback first runs the TabActivity
 * step, then logs the runtime subclass name through DLog under one shared tag. onCreate also
 * registers the instance with the KLActivityManager singleton and tints the status bar with the
 * main colour. onDestroy removes the instance, so every registration has a matching removal.
 */
package com.garritia.smartwyuser.shop.baseactivitys;

import android.app.TabActivity;
import android.os.Bundle;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.utils.DLog;
import com.garritia.smartwyuser.shop.utils.StatusBarCompat;

/**
 * 此项目中所有的TabActivity都应该继承于该类
 */
public class KLBaseTabActivity extends TabActivity {

	private final static String TAG = "KLBaseTabActivity";

	@Override
	protected void onStart() {
		super.onStart();
		DLog.v(TAG, getClass().toString() + " onStart");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DLog.v(TAG, getClass().toString() + " onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DLog.v(TAG, getClass().toString() + " onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DLog.v(TAG, getClass().toString() + " onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		DLog.v(TAG, getClass().toString() + " onStop");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding here and removing in onDestroy only pair up if subclasses call super in both;
		// skipping either leaves the manager with a stale entry or a missing one.
		KLActivityManager.instance().addActivity(this);
		StatusBarCompat.compat(this,getResources().getColor(R.color.colormain));
		DLog.v(TAG, getClass().toString() + " onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLActivityManager.instance().removeActivity(this);
		DLog.v(TAG, getClass().toString() + " onDestroy");
	}

}
