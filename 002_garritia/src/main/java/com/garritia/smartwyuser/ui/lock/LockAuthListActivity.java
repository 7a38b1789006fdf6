/*
 * Shows the list of lock authorizations. onCreate loads the layout and sizes the status-bar strip,
 * then initView sizes the header, fills an XListView through MyVisitorListAdapter and opens
 * AuthDetailActivity when any row is tapped. The rows come from getHouseInfos, which builds a
 * fixed list in memory, and the back area simply finishes the screen.
 */
package com.garritia.smartwyuser.ui.lock;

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
import com.garritia.smartwyuser.adapter.MyVisitorListAdapter;
import com.garritia.smartwyuser.pojo.MyVisitorInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: LockAuthListActivity
 * @Description: 锁授权列表页
 */
public class LockAuthListActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(LockAuthListActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_auth_list_layout);

		initStutasBar();

		initView();
	}

	/**
	 * 设置stutas_bar的高度
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面控件
	 * @return: void
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		// Pull-to-load and pull-to-refresh are both off, so the list shows only the data handed to
		// the adapter once here.
		ll_info_list.setPullLoadEnable(false);
		ll_info_list.setPullRefreshEnable(false);
		setViewParams(ll_info_list, null, null, null, 1200);

		// The adapter receives the inherited dw and dh, and its data are set before it is attached
		// to the list.
		MyVisitorListAdapter myHouseListAdapter = new MyVisitorListAdapter(this, dw, dh);
		myHouseListAdapter.setDatas(getHouseInfos());
		ll_info_list.setAdapter(myHouseListAdapter);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The tapped position is not passed on, so every row opens the same detail screen
				// with no extras.
				Intent intent = new Intent(LockAuthListActivity.this, AuthDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * @Title: getHouseInfos @Description: 获取授权名单数据 @return List<MyVisitorInfo>
	 */
	private List<MyVisitorInfo> getHouseInfos() {
		// Builds a new list with two fixed entries on each call; nothing is read from storage or
		// the network.
		List<MyVisitorInfo> infos = new ArrayList<MyVisitorInfo>();

		infos.add(new MyVisitorInfo(1, "张三", 1, 1, "示例小区1栋1单元4层3号房", "2017-09-17 15:50:32"));
		infos.add(new MyVisitorInfo(1, "李四", 2, 2, "示例小区1栋1单元4层3号房", "2017-09-17 15:50:32"));

		return infos;
	}

	@Override
	public void onClick(View view) {
		// Only the back area is handled, and it finishes the activity.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}
}
