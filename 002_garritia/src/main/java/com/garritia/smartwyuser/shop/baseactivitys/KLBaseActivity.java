/*
 * Base activity that logs every lifecycle callback through DLog with the concrete subclass name.
 * It also offers helpers: throttled toasts, trimmed EditText text, and starting another activity.
 * The shijian field is shared by both showToast overloads, so they throttle each other.
 */
package com.garritia.smartwyuser.shop.baseactivitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwyuser.shop.utils.DLog;

import java.text.DecimalFormat;

/**
 * @Description: Activity基类，创建时登记到KLActivityManager，销毁时移除，返回键关闭当前页面
 */
public class KLBaseActivity extends BaseActivity {

	private static final String TAG = "KLBaseActivity";

	/**
	 * df always shows two decimals ("3" becomes "3.00"). df1 shows at most two and drops trailing
	 * zeros ("3.50" becomes "3.5").
	 */
	public DecimalFormat df = new DecimalFormat("0.00");
	public DecimalFormat df1 = new DecimalFormat("0.##");
	/**
	 * Time in milliseconds of the last toast shown. Starting at 0 means the first toast always
	 * shows.
	 */
	long shijian = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLActivityManager.instance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the superclass's back handling never runs.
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

	/**
	 * 显示提示内容
	 * @param text
	 */
	public void showToast(String text) {
		// Toasts asked for within 2000 ms of the last one shown are dropped, not queued. If one
		// shows at t=0, a call at 1500 is ignored and one at 2100 shows.
		if( System.currentTimeMillis()-shijian >2000){
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			shijian=System.currentTimeMillis();
		}
	}

	/**
	 * 显示提示内容
	 * @param resId
	 */
	public void showToast(int resId ) {
		// Uses the same shijian as the String overload, so a toast from either one blocks the
		// other for two seconds.
		if( System.currentTimeMillis()-shijian >2000){
			Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
			shijian=System.currentTimeMillis();
		}
	}
	
	public String Edtext(EditText msg){
		// Removes leading and trailing whitespace and logs the result at info level under the tag
		// "Info" before returning it.
		String dsf = msg.getText().toString().trim();
		Log.i("Info", dsf);
		return dsf;
	}
	
	
	/**
	 * 进入下一个Activity
	 * @param clas 
	 */
	public void jumpActivityForClass(Context context,Class<?> clas) {
		// The context argument only builds the Intent. The new activity is started from this
		// activity with no extras or flags.
		Intent intent = new Intent(context, clas);
		startActivity(intent);
	}


}
