/*
 * Shows the timeline of one repair or suggestion record. onCreate sets up the status bar and
 * header, reads the record ID from the intent and asks MallAgent for the timeline. The callback
 * parses the JSON array into timeLineInfoJsons and posts REFRESH_TIME_LINE. The handler then binds
 * that list to the XListView through a TimeLineListAdapter. The list field is the only state the
 * callback and the handler share. Pausing the page stops the Player instance, and the back button
 * finishes the page.
 */
package com.garritia.smartwyuser.ui.repairs;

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
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.TimeLineInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.TimeLineListAdapter;
import com.garritia.smartwyuser.util.Player;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报事时间线页面
 */
public class AffairTimeLineActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AffairTimeLineActivity.class);

	/**
	 * Intent extra key for the record ID. It is read with getStringExtra, so callers must put a
	 * String under this key.
	 */
	public static final String REPAIR_ID = "repairId";

	private XListView ll_job_list = null;

	/**
	 * Filled by the network callback and read by the handler. It stays null when the reply is
	 * blank or an empty array.
	 */
	private List<TimeLineInfoJson> timeLineInfoJsons = null;

	/********************************** 常量定义开始 **********************************/
	// 刷新时间线列表
	private final int REFRESH_TIME_LINE = 1;

	/********************************* 常量定义结束 **********************************/

	Handler handler = new Handler() {
		// The handler is created together with the activity, so this runs on that thread's looper,
		// where the list view may be touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TIME_LINE:
				try {
					// With no entries, no adapter is set and the list is left as it was.
					if (timeLineInfoJsons != null && timeLineInfoJsons.size() > 0) {
						TimeLineListAdapter timeLineListAdapter = new TimeLineListAdapter(
								AffairTimeLineActivity.this, timeLineInfoJsons, dw, dh);
						ll_job_list.setAdapter(timeLineListAdapter);
					}
				} catch (Exception e) {
					// Errors are only logged, and the page stays open with an empty list.
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.task_time_line_layout);

		initStutasBar();
		// Views are looked up before the request starts, so ll_job_list is already set by the time
		// the handler gets the reply.
		initView();

		// 报事记录ID
		String repairId = getIntent().getStringExtra(AffairTimeLineActivity.REPAIR_ID);

		// 获取报事或建议时间线信息
		queryRepairTimeLineList(repairId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Player player = Player.getInstance();
			// Stops the Player returned by getInstance whenever the page leaves the foreground. A
			// failure is logged and does not interrupt onPause.
			player.stop();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取报事或建议时间线列表数据
	 */
	private void queryRepairTimeLineList(String affair_id) {
		MallAgent mallAgent = MallAgent.getInstance();
		// Concatenating "" turns the ID into text. A missing extra arrives as null and is sent as
		// the text "null".
		mallAgent.queryRepairsTimeLineList(affair_id + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("queryRepairTimeLineList() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// The reply must be a JSON array. An object or malformed text throws, the
						// catch logs it, and no refresh message is sent.
						JSONArray jsonList = JSONObject.parseArray(result);
						if (jsonList != null && jsonList.size() > 0) {
							logger.debug("queryRepairTimeLineList() - jsonList:{}", jsonList);

							// Each successful reply replaces the list rather than appending to it.
							timeLineInfoJsons = new ArrayList<TimeLineInfoJson>();
							for (int i = 0; i < jsonList.size(); i++) {
								TimeLineInfoJson timeLineInfoJson = jsonList.getObject(i, TimeLineInfoJson.class);
								logger.debug("queryRepairTimeLineList() - repairsTypeInfo:{}", timeLineInfoJson);

								timeLineInfoJsons.add(timeLineInfoJson);

							}
						}
					}

					// Sent for blank or empty replies too; the handler's size check decides
					// whether anything is shown.
					handler.sendEmptyMessage(REFRESH_TIME_LINE);

				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	private void initStutasBar() {
		try {
			// 添加Translucent status bar
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);

				// Sizes the spacer to the system status bar height, so the header sits below the
				// translucent bar.
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	private void initView() {
		// 头部通用部分
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		// 信息列表
		ll_job_list = (XListView) findViewById(R.id.ll_of_list);
		// 不允许加载更多和下拉刷新
		ll_job_list.setPullLoadEnable(false);
		// The timeline is loaded once in full, so paging and pull-to-refresh are both turned off.
		ll_job_list.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view) {
		// Only rl_back registers this listener here, so every other id falls through to default.
		int id = view.getId();
		switch (id) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

}
