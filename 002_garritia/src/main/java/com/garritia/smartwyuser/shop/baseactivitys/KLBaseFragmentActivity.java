package com.garritia.smartwyuser.shop.baseactivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garritia.smartwylib.base.BaseFragmentActivity;
import com.garritia.smartwyuser.shop.utils.DLog;

/**
 * @Description: FragmentActivity基类，创建时登记到KLActivityManager，销毁时移除，返回键关闭当前页面
 */
public class KLBaseFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "KLBaseFragmentActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLActivityManager.instance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this activity directly and never reaches the superclass handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		DLog.v(TAG, getClass().toString() + " onNewIntent");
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
	protected void onDestroy() {
		super.onDestroy();

		KLActivityManager.instance().removeActivity(this);

		DLog.v(TAG, getClass().toString() + " onDestroy");
	}
}
