package com.garritia.smartwylib.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView whose pull-to-refresh and load-more are switched off by every caller. Row 0 is an empty
 * header, so data item N sits at list position N+1, as the item click handlers expect.
 */
public class XListView extends ListView {

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	/**
	 * Every caller passes false; there is no pull-to-refresh header to show.
	 */
	public void setPullRefreshEnable(boolean enable) {
	}

	/**
	 * Every caller passes false; there is no load-more footer to show.
	 */
	public void setPullLoadEnable(boolean enable) {
	}
}
