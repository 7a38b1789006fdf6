package com.garritia.smartwylib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.garritia.appkits.ui.AdaptiveUtil;

/**
 * Fragment基类: dw and dh from the screen (set in onCreate; subclasses may set them again) and
 * setViewParams on the 750x1334 design.
 */
public class BaseFragment extends Fragment {

	//设计图宽高
	public int designWidth = 750;
	public int designHeight = 1334;
	//屏幕宽高
	public int dw = 0;
	public int dh = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
		dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
	}

	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		BaseViews.setViewParams(view, left, top, width, height, dw, dh, designWidth, designHeight);
	}

	/**
	 * 设置点击效果, with effect at pressedAlpha while view is pressed.
	 */
	public void setOnClickStyle(View view, View effect, float pressedAlpha) {
		BaseViews.setOnClickStyle(view, effect, pressedAlpha);
	}

	public void imageLoad(ImageView imageView, String url) {
		BaseViews.imageLoad(imageView, url);
	}
}
