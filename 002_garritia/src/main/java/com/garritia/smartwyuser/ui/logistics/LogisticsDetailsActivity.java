/*
 * Reads the tracking number and shipper code from the intent, then fetches the logged-in user's
 * parcel list through MallAgent. The callback keeps the first row whose number matches and whose
 * shipper code agrees or is blank, stores it in logisticsInfoJson and posts REFRESH_INFO. The
 * handler then closes the wait dialog and showInfo fills the views. A parse failure, or a failure
 * before the request is made, still posts REFRESH_INFO.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物流详情: the trace of one tracked parcel (extras "express_code" and "shipper_code"). The backend
 * has no trace call of its own, so the user's parcel list is fetched and the matching row's latest
 * trace, status and update time are shown.
 */
public class LogisticsDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(LogisticsDetailsActivity.class);

	/** 快递单号 **/
	private String express_code = null;
	/** 快递公司代码 **/
	private String shipper_code = null;
	/** 找到的快递信息，未找到时为null **/
	private LogisticsInfoJson logisticsInfoJson = null;

	/**
	 * initView fills these and showInfo writes to them, so they must exist before any REFRESH_INFO
	 * is handled.
	 */
	private ImageView iv_icon = null;
	private TextView tv_shipper_name = null;
	private TextView tv_status = null;
	private TextView tv_trace = null;
	private TextView tv_time = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_details_layout);
		// Views are set up before the request starts because showInfo writes to them when the
		// answer arrives.
		initStutasBar();
		initView();

		express_code = getIntent().getStringExtra("express_code");
		shipper_code = getIntent().getStringExtra("shipper_code");
		logger.debug("onCreate() - express_code:{}, shipper_code:{}", express_code, shipper_code);
		TextView tv_express_code = (TextView) findViewById(R.id.tv_express_code);
		// A missing extra shows an empty number instead of the word null.
		tv_express_code.setText("快递单号：" + (express_code == null ? "" : express_code));

		queryLogisticsList();
	}

	private void initStutasBar() {
		try {
			// The spacer appears only when translucent bars are on, at the system status bar
			// height.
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

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The title size is AdaptiveUtil's scaling of 30 from designWidth to dw, applied in
		// pixels.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_shipper_name = (TextView) findViewById(R.id.tv_shipper_name);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_trace = (TextView) findViewById(R.id.tv_trace);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		}
	}

	/**
	 * 查询我的物流列表，取出与快递单号相同的一条
	 */
	private void queryLogisticsList() {
		try {
			// A null user makes getUser_id throw. The outer catch then posts REFRESH_INFO, which
			// closes the dialog already started and shows the no-information text.
			UserInfoJson userInfo = new UserInfoDAOImpl(this).queryUserInfo();
			startDialog("请求超时，请稍后重试");
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryLogisticsListInfo(userInfo.getUser_id(), new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					// This callback only stores the match; all view updates are left to the
					// handler.
					try {
						logger.debug("queryLogisticsList() - result:{}", result);
						if (!StringUtils.isBlank(result)) {
							JSONArray jsonArray = JSONObject.parseArray(result);
							// If parsing gives a null array, the loop is skipped. The first
							// matching row wins, and later duplicates are ignored.
							for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
								LogisticsInfoJson infoJson = jsonArray.getObject(i, LogisticsInfoJson.class);
								// The shipper code only narrows the match when both sides have one.
								if (infoJson.getExpress_code() != null && infoJson.getExpress_code().equals(express_code)
										&& (StringUtils.isBlank(shipper_code) || StringUtils.isBlank(infoJson.getShipper_code())
												|| shipper_code.equals(infoJson.getShipper_code()))) {
									// Example: with shipper_code "A", a row with the same number
									// and code "" or "A" matches, but one with "B" is skipped.
									// With no shipper_code, any code matches.
									logisticsInfoJson = infoJson;
									break;
								}
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					// This is posted after the try, so a parse error still closes the dialog and
					// shows the empty state.
					handler.sendEmptyMessage(REFRESH_INFO);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			handler.sendEmptyMessage(REFRESH_INFO);
		}
	}

	/** 刷新快递信息 **/
	private final int REFRESH_INFO = 0;

	/**
	 * The Handler takes the looper of the thread that creates the activity, and it is the one
	 * place where results reach the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_INFO:
				try {
					// The field is nulled after dismissing so a second REFRESH_INFO does not touch
					// a closed dialog.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					showInfo();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};

	/**
	 * Shows the found parcel; without one the trace says there is no information.
	 */
	private void showInfo() {
		// This case covers both a missing match and a failed request.
		if (logisticsInfoJson == null) {
			tv_trace.setText("暂无物流信息，请先在快递物流中添加该快递");
			return;
		}
		String shipperName = logisticsInfoJson.getShipper_name();
		// A blank name keeps the layout's default name and icon.
		if (!StringUtils.isBlank(shipperName)) {
			tv_shipper_name.setText(shipperName);
			// getLogisticsIcon maps the shipper name to a drawable resource id.
			iv_icon.setBackgroundResource(LogisticsInfoJson.getLogisticsIcon(shipperName));
		}
		// Statuses 0 to 4 as in the parcel list: no trace, collected, in transit, signed, problem.
		switch (logisticsInfoJson.getExpress_status()) {
		case 1:
			tv_status.setText("已揽收");
			tv_status.setTextColor(getResources().getColor(R.color.color_logistics_status_one));
			break;
		case 2:
			tv_status.setText("在途中");
			tv_status.setTextColor(getResources().getColor(R.color.color_logistics_status_two));
			break;
		case 3:
			tv_status.setText("签收");
			tv_status.setTextColor(getResources().getColor(R.color.color_logistics_status_three));
			break;
		case 4:
			tv_status.setText("问题件");
			tv_status.setTextColor(getResources().getColor(R.color.color_logistics_status_four));
			break;
		// Any status other than 1 to 4, including 0, ends up here.
		default:
			tv_status.setText("无轨迹");
			tv_status.setTextColor(getResources().getColor(R.color.color_logistics_status_zero));
			break;
		}
		String trace = logisticsInfoJson.getLast_trace();
		// A blank trace shows a placeholder line instead of an empty field.
		tv_trace.setText(StringUtils.isBlank(trace) ? "暂无物流轨迹" : trace);
		// A null update time clears the field rather than showing the word null.
		tv_time.setText(logisticsInfoJson.getUpdate_time() == null ? "" : logisticsInfoJson.getUpdate_time());
	}
}
