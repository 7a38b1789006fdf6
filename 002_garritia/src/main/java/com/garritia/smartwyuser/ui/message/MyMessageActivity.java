/*
 * Shows a fixed menu of message categories and opens the matching detail screen when an entry is
 * tapped. onCreate sets the layout, sizes the optional status-bar strip, then builds the header
 * and the list. The list is an XListView with pull-to-refresh and load-more turned off. Its
 * adapter is filled from getMineInfoMenuInfos, which returns an empty list. The back button
 * finishes the activity.
 */
package com.garritia.smartwyuser.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MessageListAdapter;
import com.garritia.smartwyuser.pojo.MyMessageTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory
			.getLogger(MyMessageActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_layout);

		initStutasBar();

		initView();
	}
	
	/**
	 * The status-bar spacer is shown and set to the system status bar height only when the
	 * translucent-bars flag is on; any failure is logged, not thrown.
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// The font size is scaled from a design size of 30 by the ratio of the screen width dw to
		// designWidth.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);

		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Both pull gestures are switched off, so the list never refreshes or loads more.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);

		MessageListAdapter infolistAdapter = new MessageListAdapter(this, dw, dh);
		infolistAdapter.setDatas(getMineInfoMenuInfos());
		ll_info_list.setAdapter(infolistAdapter);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 opens notices, 2 repairs and 3 suggestions; every other position,
				// including 0, opens system messages.
				if (position == 1) {
					Intent intent = new Intent(MyMessageActivity.this, MyMessageNoticeActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(MyMessageActivity.this, MyMessageRepairsActivity.class);
					startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(MyMessageActivity.this, MyMessageSuggestActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MyMessageActivity.this, MyMessageSystemActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Returns a new, empty list on every call, so the adapter starts with no rows.
	 */
	private List<MyMessageTypeInfo> getMineInfoMenuInfos() {
		List<MyMessageTypeInfo> infos = new ArrayList<MyMessageTypeInfo>();
		return infos;
	}

	@Override
	public void onClick(View v) {
		// Only rl_back registers this listener, so other views never reach this switch.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}
}
