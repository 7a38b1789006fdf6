/*
 * Passes each scroll change on to one optional listener as the new top offset. Setting a listener
 * replaces the previous one, and null turns reporting off.
 */
package com.garritia.smartwyuser.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to an OnScrollListener.
 */
public class MyVerticalScrollview extends ScrollView {

	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	public MyVerticalScrollview(Context context) {
		super(context);
	}

	public MyVerticalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass handling runs first, so the view's own scroll work is done before the
		// listener receives t.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}
}
