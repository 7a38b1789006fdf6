package com.garritia.smartwylib.base;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter基类: setViewParams on the 750x1334 design. dw and dh stay 0 until the subclass sets them
 * from the screen.
 */
public abstract class BaseAdapterNew extends BaseAdapter {

	//设计图宽高
	public int designWidth = 750;
	public int designHeight = 1334;
	//屏幕宽高
	public int dw = 0;
	public int dh = 0;

	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		BaseViews.setViewParams(view, left, top, width, height, dw, dh, designWidth, designHeight);
	}

	public void imageLoad(ImageView imageView, String url) {
		BaseViews.imageLoad(imageView, url);
	}
}
