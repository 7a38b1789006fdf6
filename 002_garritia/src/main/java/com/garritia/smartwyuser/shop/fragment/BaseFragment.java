/*
 * onCreateView gets the view from the subclass's initView, stores the screen width and height in
 * dw and dh, then calls loadData, so loadData runs after all of these. Toasts are limited to one
 * per two seconds, and logging is gated by isLog, which starts false.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garritia.appkits.ui.AdaptiveUtil;

public abstract class BaseFragment extends com.garritia.smartwylib.base.BaseFragment{
	boolean isLog=false;
	long shijian=0;
    public abstract View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView(inflater, container, savedInstanceState);

		dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
		dh = AdaptiveUtil.getScreenHeightPixels(getActivity());

		loadData();
		return view;
	}
	
	/**
	 * 
	 * 两秒内只显示一次toast
	 * @return void
	 */
	public void showToast(Context context,String text){
		// For example, after a toast at 1000 ms a call at 2500 is dropped and a call at 3100
		// shows; shijian changes only when a toast is shown.
		if(System.currentTimeMillis()-shijian>2000){
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			shijian=System.currentTimeMillis();
		}
		
	}

	public abstract void loadData();
	
	public void showLog(String info){
		if(isLog){
			Log.i("Info",info);
		}
	}

}
