package com.garritia.smartwylib.base;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow基类: keeps the screen size it is given and scales views from the 750x1334 design
 * (setViewParams).
 */
public class BasePopupWindow extends PopupWindow {

	//设计图宽高
	public int designWidth = 750;
	public int designHeight = 1334;
	//屏幕宽高
	public int dw = 0;
	public int dh = 0;

	public BasePopupWindow(Activity context, int dw, int dh) {
		super(context);
		this.dw = dw;
		this.dh = dh;
	}

	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		BaseViews.setViewParams(view, left, top, width, height, dw, dh, designWidth, designHeight);
	}
}
