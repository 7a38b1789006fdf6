/*
 * Shows a paged list of group-buy goods. onCreate sets up the header and list, then getLB asks
 * HttpHelper for page num of 20 items, and the handler receives the reply on the main thread. A
 * successful reply replaces the rows on page 1 or appends them on later pages. A full page re-arms
 * canflash, so scrolling to the bottom fetches the next page. Message 101 counts down each item's
 * remaining time and reloads from page 1 once one runs out, and tapping a row opens the goods
 * detail screen with that row's id and type.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.TuanGouAdapter2;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouBean;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_tuangou)
public class TuangouActivity extends KLBaseActivity {
	private static Logger logger = LoggerFactory.getLogger(TuangouActivity.class);
	Context context;
	List<OnLineTuangouInfo> list;
	TuanGouAdapter2 adapter_tuangou;
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.lv)
	ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected first, since initStutasBar, initView and the adapter setup below
		// use lv and back.
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();// 初始化界面
		// The list must exist before getLB runs, because the handler clears and fills it when the
		// reply arrives.
		list = new ArrayList<OnLineTuangouInfo>();
		adapter_tuangou = new TuanGouAdapter2(context, dw, dh);
		lv.setAdapter(adapter_tuangou);
		getLB();
		lv.setOnItemClickListener(itemClickListener);
		lv.setOnScrollListener(scrollListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
			// Position indexes list directly; this matches the rows shown because the handler
			// passes this same list to the adapter's setList.
			intent.putExtra("id", list.get(position).getGOODS_ID());
			intent.putExtra("type", list.get(position).getGOODSTYPE());
			startActivity(intent);
		}
	};
	/**
	 * Guards paging: it stays false until a full page arrives, and is cleared before each
	 * scroll-triggered request so repeated onScroll calls at the bottom send only one request.
	 */
	private boolean canflash = false;
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// True when the last row is visible; the non-zero check stops an empty list from
			// counting as scrolled to the end.
			if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
				if (canflash) {
					canflash = false;
					getLB();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (adapter_tuangou != null) {
				adapter_tuangou.destory();
				// Nulling the adapter makes the handler's case 1 skip replies that arrive after
				// the screen is destroyed.
				adapter_tuangou = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void initView() {
		// 设置布局
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		// 返回布局
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 返回图标
		setViewParams(back, null, null, 21, 40);
		setOnClickStyle(rl_back, back);
		// 初始标题
		TextView title_top = (TextView) findViewById(R.id.title_top);
		// The title size is scaled from the design value 32 for the actual screen width dw.
		title_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		// listview设置外偏移
		setViewParams(lv, null, 20, null, null);
	}

	/*
	 * 初始化状态条
	 */
	private void initStutasBar() {
		try {
			// The spacer becomes visible and takes the status bar's height only when translucent
			// bars are on; any error is logged, not thrown.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = rl_stutas_bar.getLayoutParams();
				layoutParams.height = UiUtil.getStatusBarHeight(getApplicationContext());// 获取系统状态栏高度
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Request tag passed to HttpHelper; case 1 treats a reply as list data only when msg.arg1
	 * equals it.
	 */
	private static final int LB = 2;
	/**
	 * Page number to request next; set back to 1 to reload from the start.
	 */
	int num = 1;
	boolean frist = true;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String obj = (String) msg.obj;
				int requestType = msg.arg1;
				Log.i("TT", obj);
				JSONObject json = JSON.parseObject(obj);
				boolean su = json.getBoolean("SUCCESS");
				if (su) {
					if (requestType == LB && adapter_tuangou != null) {
						OnLineTuangouBean tabdata = JsonUtils.formJsonStr(obj, OnLineTuangouBean.class);
						Log.i("tag", "-------------------->" + (tabdata == null) + obj);
						// Page 1 replaces the old rows, so a reload after a countdown expires does
						// not duplicate items.
						if (num == 1) {
							list.clear();
						}
						list.addAll(tabdata.getOBJECT());
						adapter_tuangou.setList(list);
						adapter_tuangou.notifyDataSetChanged();
						// Example: 20 rows returned sets canflash and moves num from 1 to 2; 7
						// rows marks the last page, so no further requests are made.
						if (tabdata.getOBJECT().size() < 20) {
							canflash = false;
						} else {
							canflash = true;
							num++;
						}
					}
				} else {
					String msg1 = json.getString("MSG");
					showToast(msg1);
				}
				break;
			case 2:
				Log.i("TT", "请求失败");
				showToast("请求失败");
				break;
			case 101:
				// 倒计时：每次减一秒，到期则从第一页重新加载
				for (int i = 0; i < list.size(); i++) {
					// The loop stops at the first item whose OK is "2", leaving that item and all
					// later items unchanged.
					if (!"2".equals(list.get(i).getOK())) {
						// SURPLUSTIME is a millisecond count held as a string, so "5000" becomes
						// "4000"; a result below zero reloads the list from page 1.
						long l = Long.parseLong(list.get(i).getSURPLUSTIME()) - 1000;
						if (l >= 0) {
							list.get(i).setSURPLUSTIME(l + "");
						} else {
							num = 1;
							getLB();
						}
					} else {
						break;
					}
				}
				adapter_tuangou.notifyDataSetChanged();
				break;
			default:
				break;
			}

		};
	};

	private void getLB() {
		// Requests page num with a page size of "20", which matches the size test in case 1.
		HttpHelper.GroupPurchaseGoodsList(handler, context, "3", num + "", "20", LB);
	}
}
