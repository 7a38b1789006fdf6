/*
 * Looks up a tracking number and lists the couriers the server returns for it; tapping one opens
 * the detail screen. A tap on the search row checks the input and starts the request. The network
 * callback stores the parsed reply in numberInfoJson and posts REFRESH_LIST. The handler, on the
 * main thread, then closes the dialog, sets each courier's icon and replaces the adapter data.
 * express_code holds the last number sent, and the row click forwards that value, so it stays tied
 * to the listed couriers even if the input text is edited afterwards.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsSeachInfoAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.LogisticsNumberInfoJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快递查询: looks a tracking number up (queryLogisticsNumber, as AddLogisticsActivity does) and
 * lists the couriers it may belong to; a courier row opens LogisticsDetailsActivity.
 */
public class LogisticsSeachActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(LogisticsSeachActivity.class);

	/** 输入框 **/
	private EditText edt_content_text = null;
	/** 搜索结果列表 **/
	private LogisticsSeachInfoAdapter seachInfoAdapter = null;
	/** 查询的快递单号 **/
	private String express_code = null;
	/** 物流单号查询Json信息 **/
	private LogisticsNumberInfoJson numberInfoJson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_seach_layout);
		initStutasBar();
		initView();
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
		case R.id.rl_seach:
			// Trimmed so that surrounding spaces are not sent and an input of only spaces counts
			// as blank.
			String number = edt_content_text.getText().toString().trim();
			if (StringUtils.isBlank(number)) {
				Toast.makeText(getApplicationContext(), "请输入快递单号", Toast.LENGTH_SHORT).show();
				// Leaves the switch without a request, so a blank number sends nothing and the
				// current list stays.
				break;
			}
			queryLogisticsNumber(number);
			break;
		}
	}

	/**
	 * 查询物流单号
	 */
	private void queryLogisticsNumber(String number) {
		// Saved before the request so that the row click forwards the number these results belong
		// to.
		express_code = number;
		// Cleared so that a failed or rejected request lists no couriers instead of the previous
		// search's ones.
		numberInfoJson = null;
		startDialog("请求超时，请稍后重试");
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryLogisticsNumber(number, new MallAgent.OnHttpResultListener() {
			public void theResult(String result) {
				try {
					logger.debug("queryLogisticsNumber() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// The same reply string is parsed twice: first only for its code, then,
						// when the code equals RESULT_CODE_SUCCEED, as the full number info.
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							numberInfoJson = JSONObject.parseObject(result, LogisticsNumberInfoJson.class);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				// Outside the try so that the dialog closes even when parsing throws.
				handler.sendEmptyMessage(REFRESH_LIST);
			}
		});
	}

	/** 刷新物流公司列表 **/
	private final int REFRESH_LIST = 0;

	/**
	 * Created with the no-argument constructor during activity construction, so view updates here
	 * run on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// A null reply (failed, rejected or unparsable) and an empty courier list both
					// lead to the toast below.
					List<ShipperInfoJson> shippers = numberInfoJson == null ? null : numberInfoJson.getShippers();
					if (shippers == null || shippers.size() == 0) {
						// An empty list rather than null goes to the adapter, so rows from an
						// earlier search are cleared.
						shippers = new ArrayList<ShipperInfoJson>();
						Toast.makeText(getApplicationContext(), "未查询到快递公司", Toast.LENGTH_SHORT).show();
					}
					for (int i = 0; i < shippers.size(); i++) {
						ShipperInfoJson shipperInfoJson = shippers.get(i);
						// Each courier's icon is chosen from its name before the list is shown.
						shipperInfoJson.setIcon(LogisticsInfoJson.getLogisticsIcon(shipperInfoJson.getShipperName()));
					}
					seachInfoAdapter.setData(shippers);
					seachInfoAdapter.notifyDataSetChanged();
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

		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		setViewParams(rl_top, null, 20, null, null);

		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		setViewParams(rl_text, null, null, null, 90);

		ImageView iv_block = (ImageView) findViewById(R.id.iv_block);
		setViewParams(iv_block, null, null, 10, 32);

		TextView tv_logistics_text = (TextView) findViewById(R.id.tv_logistics_text);
		tv_logistics_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_logistics_text, 10, null, null, null);

		RelativeLayout rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		setViewParams(rl_info, null, null, null, 100);

		edt_content_text = (EditText) findViewById(R.id.edt_content_text);
		edt_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

		RelativeLayout rl_seach = (RelativeLayout) findViewById(R.id.rl_seach);
		setViewParams(rl_seach, 640, null, 90, null);
		rl_seach.setOnClickListener(this);

		ImageView iv_seach = (ImageView) findViewById(R.id.iv_seach);
		setViewParams(iv_seach, null, null, 48, 48);

		ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
		seachInfoAdapter = new LogisticsSeachInfoAdapter(this, dw, dh);
		ll_info_list.setAdapter(seachInfoAdapter);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					ShipperInfoJson shipperInfoJson = seachInfoAdapter.getData().get(position);
					Intent intent = new Intent(LogisticsSeachActivity.this, LogisticsDetailsActivity.class);
					// express_code is the number last searched, not the current input text, so it
					// always matches the courier list it came with.
					intent.putExtra("express_code", express_code);
					intent.putExtra("shipper_code", shipperInfoJson.getShipperCode());
					startActivity(intent);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
}
