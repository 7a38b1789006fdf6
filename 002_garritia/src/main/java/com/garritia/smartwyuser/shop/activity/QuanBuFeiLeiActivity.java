/*
 * Shows a two-pane category browser: a fixed left list of three categories, and a right list of
 * subcategories fetched from the server for the selected one. onCreate reads the starting index
 * from the intent extra "position" and builds the left list with that entry checked. It then
 * attaches both adapters and requests subcategories for id position+1. Tapping a left item moves
 * the checked flag and requests that item's id, and the shared handler replaces the right list's
 * contents with each LB response.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.FeiLeiAdapter;
import com.garritia.smartwyuser.shop.adapter.FeiLeiAllAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.FeiLeiInfo;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuBean;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//全部分类
@ContentView(R.layout.activity_quan_bu_fei_lei)
public class QuanBuFeiLeiActivity extends KLBaseActivity {
	/**
	 * Request tag sent with HttpHelper.ClassList and matched against msg.arg1 in the handler.
	 */
	private static final int LB = 1;
	private static Logger logger = LoggerFactory.getLogger(QuanBuFeiLeiActivity.class);
	@ViewInject(R.id.back)
	ImageView back;
	@ViewInject(R.id.lv_feilei)
	ListView lv_feilei;
	@ViewInject(R.id.lv_all)
	ListView lv_all;
	List<FeiLeiInfo> list_feilei;
	FeiLeiAdapter adapter_feilei;
	List<SanJiErJiLeiMuInfo> list_SANJIERJILEIMU;

	FeiLeiAllAdapter allAdapter;
	Context context;
	/**
	 * Index of the checked left item, kept so its flag can be cleared on the next tap; it starts
	 * from the intent extra.
	 */
	int oldposition = 0;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the previously checked item is unchecked before the new one is checked, so a
			// single item stays checked as long as oldposition pointed at a real entry.
			list_feilei.get(oldposition).setCheck(false);
			oldposition = position;
			list_feilei.get(position).setCheck(true);
			adapter_feilei.notifyDataSetChanged();
			// The request sends the item's stored id rather than its list position.
			HttpHelper.ClassList(handler, context, list_feilei.get(position).getId(), LB);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String reslut;
			int requestType;
			SanJiErJiLeiMuBean sanJiErJiLeiMuBean;
			switch (msg.what) {
				case 1:
					requestType = msg.arg1;
					reslut = msg.obj.toString();
					if (requestType == LB) {
						sanJiErJiLeiMuBean = JsonUtils.formJsonStr(reslut, SanJiErJiLeiMuBean.class);
						Log.i("tag", "----------->" + (sanJiErJiLeiMuBean == null) + reslut);
						// The list is cleared before the null check, so a failed parse or a
						// missing OBJECT leaves the right pane empty instead of still showing the
						// previous category.
						list_SANJIERJILEIMU.clear();
						if (sanJiErJiLeiMuBean != null && sanJiErJiLeiMuBean.getOBJECT() != null) {
							// Entries go into the list instance handed to allAdapter, which is
							// refilled in place and then notified rather than replaced.
							list_SANJIERJILEIMU.addAll(sanJiErJiLeiMuBean.getOBJECT());
						}
						allAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					showToast("连接失败");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		context = this;
		initStutasBar();
		initView();
		list_feilei = new ArrayList<FeiLeiInfo>();
		// Read before setfeileilist, which uses it to mark the initial selection; only the values
		// 0, 1 and 2 match an entry.
		oldposition = getIntent().getIntExtra("position", 0);
		setfeileilist();
		adapter_feilei = new FeiLeiAdapter(context, list_feilei, this.dw, this.dh);
		lv_feilei.setAdapter(adapter_feilei);
		list_SANJIERJILEIMU = new ArrayList<SanJiErJiLeiMuInfo>();
		allAdapter = new FeiLeiAllAdapter(context, list_SANJIERJILEIMU, dw, dh);
		lv_all.setAdapter(allAdapter);
		// Category ids are the strings "1" to "3" for positions 0 to 2, so position plus one gives
		// the id; for example, position 1 requests id "2".
		HttpHelper.ClassList(handler, context, "" + (oldposition + 1), LB);

		lv_feilei.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 根据当前的适配器适配所有控件
	 */
	private void initView() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		setViewParams(title, null, null, null, 100);
		final RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setViewParams(back, null, null, 21, 40);
		setOnClickStyle(rl_back, back);
		TextView shequdianshang = ((TextView) findViewById(R.id.shequdianshang));
		shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(lv_feilei, null, null, 190, null);
	}

	private void initStutasBar() {
		try {
			// The spacer is sized to the status bar only when translucent bars are enabled;
			// failures are logged so the screen still opens.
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

	/**
	 * Builds the three fixed categories in display order with ids "1", "2" and "3"; the entry
	 * whose index equals oldposition is the only one marked checked.
	 */
	private void setfeileilist() {

		FeiLeiInfo stock = new FeiLeiInfo();
		stock.setCheck(false);
		if (oldposition == 0) {
			stock.setCheck(true);
		}
		stock.setName("社区超市");
		stock.setId("1");
		list_feilei.add(stock);

		stock = new FeiLeiInfo();
		stock.setCheck(false);
		if (oldposition == 1) {
			stock.setCheck(true);
		}
		stock.setName("社区餐饮");
		stock.setId("2");
		list_feilei.add(stock);

		stock = new FeiLeiInfo();
		stock.setCheck(false);
		if (oldposition == 2) {
			stock.setCheck(true);
		}
		stock.setName("社区团购");
		stock.setId("3");
		list_feilei.add(stock);

	}

}
