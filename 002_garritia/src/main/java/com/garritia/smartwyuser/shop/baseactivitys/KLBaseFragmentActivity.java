/*
 * Base activity that keeps KLActivityManager's list in step with its own lifetime. It registers
 * after the superclass onCreate and leaves after onDestroy, so subclasses must call super.
 */
package com.garritia.smartwyuser.shop.baseactivitys;

import android.os.Bundle;

import com.garritia.smartwylib.base.BaseFragmentActivity;

/**
 * @Description: FragmentActivity基类，创建时登记到KLActivityManager，销毁时移除
 */
public class KLBaseFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLActivityManager.instance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		KLActivityManager.instance().removeActivity(this);
	}
}
