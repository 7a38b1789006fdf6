package com.garritia.smartwyuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that passes on each scroll change and, whenever the scroll direction turns,
 * onChanged(isShow): true when scrolling back towards the top, false when scrolling down.
 */
public class MyScrollView extends ScrollView {

	private ScrollChangedListener scrollChangedListener;
	/** Direction of the last scroll: 1 up (towards the top), -1 down, 0 none yet. */
	private int direction = 0;

	public interface ScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);

		void onChanged(boolean isShow);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener == null) {
			return;
		}
		scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		int newDirection = t < oldt ? 1 : t > oldt ? -1 : direction;
		if (newDirection != direction) {
			direction = newDirection;
			scrollChangedListener.onChanged(direction == 1);
		}
	}
}
