/*
 * Shows a fixed list of two hard-coded repair order messages, with a back row that finishes the
 * activity. onCreate sets the layout first, because initStutasBar and initView both look up views
 * in it. The entries from getMineInfoMenuInfos are given to the adapter once, before it is
 * attached. No query, refresh or item click handling takes place.
 */
package com.garritia.smartwyuser.ui.message;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MessageRepairsListAdapter;
import com.garritia.smartwyuser.pojo.MyMessageRepairsInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMessageRepairsActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(MyMessageRepairsActivity.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_repairs_layout);
		
		initStutasBar();
		
		initView();
	}
	
	/**
	 * 初始化沉浸式状态栏
	 */
	private void initStutasBar() {
		// When Contants.IS_SHOW_TRANSLUCENT_BARS is set, the spacer is shown and its height is set
		// to the status bar height. Exceptions are logged so that onCreate still reaches initView.
		try {
			// 沉浸式状态栏修改
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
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
		// The size is in pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Pull-to-load and pull-to-refresh are off, so the list keeps the entries it was given at
		// creation.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		
		MessageRepairsListAdapter infolistAdapter = new MessageRepairsListAdapter(this, dw, dh);
		// The data are set before setAdapter, so the list shows both entries when it is first laid
		// out.
		infolistAdapter.setDatas(getMineInfoMenuInfos());
		ll_info_list.setAdapter(infolistAdapter);
		
	}
	
	/**
	 * Builds a new list on each call, so no list is shared between calls.
	 */
	private List<MyMessageRepairsInfo> getMineInfoMenuInfos() {
		List<MyMessageRepairsInfo> infos = new ArrayList<MyMessageRepairsInfo>();
		MyMessageRepairsInfo item = null;

		item = new MyMessageRepairsInfo(1,"公区报修订单","员工100000000076接受了您的维修订单，请您耐心等待...",null,"9月15日");
		infos.add(item);
		item = new MyMessageRepairsInfo(1,"电器维修订单","员工100000000076接受了您的维修订单，请您耐心等待...",null,"9月14日");
		infos.add(item);
		return infos;
	}
	
	@Override
	public void onClick(View v) {
		// Only rl_back registers this listener, so any other id falls through to default.
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;

			default:
				break;
		}
	}
}
