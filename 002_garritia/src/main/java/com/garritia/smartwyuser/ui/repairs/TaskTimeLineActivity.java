/*
 * Shows the progress history of one repair as a list. onCreate sets up the header and the list
 * with pull to refresh and pull to load both turned off. It then queries the server with the id
 * from the REPAIR_ID extra. The callback parses the returned JSON array into timeLineInfoJsons and
 * posts REFRESH_TIME_LINE, after which handler builds a TimeLineListAdapter over that list on its
 * own thread.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.garritia.smartwylib.net.MallAgent.OnHttpResultListener;
import com.garritia.smartwylib.pojo.json.TimeLineInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.TimeLineListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskTimeLineActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Intent extra key under which callers pass the repair id that onCreate reads.
	 */
	public static final String REPAIR_ID = "repairId";
	private static Logger logger = LoggerFactory.getLogger(TaskTimeLineActivity.class);
	private XListView ll_job_list = null;
	/**
	 * Filled by the query callback and read by handler; it stays null until a non-empty array
	 * arrives.
	 */
	private List<TimeLineInfoJson> timeLineInfoJsons = null;
	private final int REFRESH_TIME_LINE = 1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_time_line_layout);
		// 透明状态栏
		initStutasBar();
		initView();
		String repairId = getIntent().getStringExtra(REPAIR_ID);
		queryRepairTimeLineList(repairId);
	}

	private void queryRepairTimeLineList(final String affair_id) {
		MallAgent mallAgent = MallAgent.getInstance();
		// Concatenating "" turns a missing, null id into the string "null" instead of passing null
		// to the query.
		mallAgent.queryRepairsTimeLineList(affair_id + "",new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try{
					logger.debug("queryRepairTimeLineList() - result:{}",result);
					if (!StringUtils.isBlank(result)) {
						JSONArray jsonList = JSONObject
								.parseArray(result);
						if ((jsonList != null) && (jsonList.size() > 0)) {
							logger.debug("queryRepairTimeLineList() - jsonList:{}", jsonList);
							timeLineInfoJsons = new ArrayList<TimeLineInfoJson>();
							for (int i = 0; i < jsonList.size(); i++) {
								TimeLineInfoJson timeLineInfoJson =  jsonList.getObject(i,
										TimeLineInfoJson.class);
								logger.debug("queryRepairTimeLineList() - repairsTypeInfo:{}", timeLineInfoJson);
								timeLineInfoJsons.add(timeLineInfoJson);
							}
						}
					}
					// The refresh message is sent inside the try, so a parse exception means
					// handler is never notified and the list stays empty. A blank or empty
					// response still sends it, and handler then draws nothing.
					handler.sendEmptyMessage(REFRESH_TIME_LINE);
				}catch(Exception e){
					logger.error(e.getMessage(),e);
				}
			}
		});
	}

	/**
	 * The field initializer binds the handler to the Looper of the thread that constructs the
	 * activity, so the adapter is set on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TIME_LINE: {
				try {
					if ((timeLineInfoJsons != null)
							&& (timeLineInfoJsons.size() > 0)) {
						// A new adapter is created for each message over the shared list. When no
						// entries arrived, the list view is left without an adapter.
						TimeLineListAdapter timeLineListAdapter = new TimeLineListAdapter(
								TaskTimeLineActivity.this, timeLineInfoJsons,
								dw, dh);
						ll_job_list.setAdapter(timeLineListAdapter);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
			default:
				break;
			}
		}

	};

	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) this
						.findViewById(R.id.rl_stutas_bar);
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
		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));
		ll_job_list = (XListView) findViewById(R.id.ll_of_list);
		// Both pull gestures are off, so the timeline loads only once each time the screen is
		// created.
		ll_job_list.setPullLoadEnable(false);
		ll_job_list.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back: {
			// Back only finishes and sets no result.
			finish();
			break;
		}
		default:
			break;
		}
	}
}
