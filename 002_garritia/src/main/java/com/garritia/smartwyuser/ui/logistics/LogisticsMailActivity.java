/*
 * Lists the courier companies that have a phone number and dials the one the user taps. onCreate
 * builds the views and then starts the company request. The network callback filters and reshapes
 * the rows into shipperInfoJsons and posts REFRESH_LIST. The handler, bound to the thread that
 * built the activity, closes the dialog and then either fills the adapter or shows a tip. A tap
 * reads the adapter's own list, so a row's position maps straight to the number it dials.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsSeachInfoAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 预约寄件: there is no booking call, so this lists the courier companies that have a phone number
 * (queryLogisticsCompanyListInfo) and a tap opens the dialer to book a pickup by phone.
 */
public class LogisticsMailActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(LogisticsMailActivity.class);

	/**
	 * Created in initView and read by both the refresh handler and the item-click listener, so it
	 * must exist before REFRESH_LIST is handled.
	 */
	private LogisticsSeachInfoAdapter seachInfoAdapter = null;
	/** 有电话的快递公司 **/
	private List<ShipperInfoJson> shipperInfoJsons = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_mail_layout);
		initStutasBar();
		initView();
		// Runs after initView so that the adapter is already set on the list when the result posts
		// REFRESH_LIST.
		queryLogisticsCompanyListInfo();
	}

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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}

	private void queryLogisticsCompanyListInfo() {
		startDialog("请求超时，请稍后重试");
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryLogisticsCompanyListInfo(new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("queryLogisticsCompanyListInfo() - result:{}", result);
					List<ShipperInfoJson> infos = new ArrayList<ShipperInfoJson>();
					// A blank result leaves infos empty, so the handler shows the tip instead of
					// rows.
					if (!StringUtils.isBlank(result)) {
						JSONArray jsonArray = JSONObject.parseArray(result);
						for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
							ShipperInfoJson info = jsonArray.getObject(i, ShipperInfoJson.class);
							// Companies without a phone are dropped because a tap could not dial
							// them; for example, three entries where one phone is blank give two
							// rows.
							if (!StringUtils.isBlank(info.getShipper_phone())) {
								// The row shows name and number; the adapter only prints the name.
								ShipperInfoJson row = new ShipperInfoJson(info.getShipperCode(),
										info.getShipperName() + "    " + info.getShipper_phone());
								// The phone is also kept in its own field because the name now
								// holds name plus number, and the click listener dials this field.
								row.setShipper_phone(info.getShipper_phone());
								row.setIcon(LogisticsInfoJson.getLogisticsIcon(info.getShipperName()));
								infos.add(row);
							}
						}
					}
					// Assigned only after the whole loop succeeds; a parse error keeps the
					// previous value (null on first load), which the handler treats as no rows.
					shipperInfoJsons = infos;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				// Sent outside the try so the dialog is closed even when parsing throws.
				handler.sendEmptyMessage(REFRESH_LIST);
			}
		});
	}

	/** 刷新快递公司列表 **/
	private final int REFRESH_LIST = 0;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so handleMessage
	 * runs on the main thread, where views may be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// With no rows the adapter is left untouched and only the tip text changes.
					if (shipperInfoJsons != null && shipperInfoJsons.size() > 0) {
						seachInfoAdapter.setData(shipperInfoJsons);
						seachInfoAdapter.notifyDataSetChanged();
					} else {
						TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
						tv_tip.setText("暂无可预约的快递公司");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

		ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
		seachInfoAdapter = new LogisticsSeachInfoAdapter(this, dw, dh);
		ll_info_list.setAdapter(seachInfoAdapter);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// position indexes the filtered list set in the handler, so the phone matches
					// the row shown.
					ShipperInfoJson shipperInfoJson = seachInfoAdapter.getData().get(position);
					UiUtil.call(LogisticsMailActivity.this, shipperInfoJson.getShipper_phone());
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
}
