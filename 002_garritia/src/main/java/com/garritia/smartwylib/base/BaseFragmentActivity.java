package com.garritia.smartwylib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentActivity基类: sets dw and dh from the screen in onCreate, scales views from the 750x1334
 * design (setViewParams) and keeps the list of open activities for finishAll.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** Every BaseFragmentActivity between onCreate and onDestroy. */
	private static final List<FragmentActivity> activities = new ArrayList<FragmentActivity>();

	//设计图宽高
	public int designWidth = 750;
	public int designHeight = 1334;
	//屏幕宽高
	public int dw = 0;
	public int dh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		synchronized (activities) {
			activities.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (activities) {
			activities.remove(this);
		}
		super.onDestroy();
	}

	/**
	 * Finishes every open BaseFragmentActivity.
	 */
	public static void finishAll() {
		BaseViews.finishAll(activities);
	}

	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		BaseViews.setViewParams(view, left, top, width, height, dw, dh, designWidth, designHeight);
	}
}
