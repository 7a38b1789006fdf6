/*
 * Shows the details of one repair request. onCreate reads the repair id from the intent, sizes and
 * binds the views in initView, and then starts two separate MallAgent queries, one for the affair
 * detail and one for its timeline. Each callback parses its JSON into a field
 * (repairsInfoDetailJson or timeLineInfoJsons) and posts a message to handler, which copies that
 * field into the views. initView must run before either query starts, because the handler writes
 * to the views it assigns. onPause stops the shared Player.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AffairDetailMobileDto;
import com.garritia.smartwylib.pojo.json.TimeLineInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageAndVoiceViewAdapter;
import com.garritia.smartwyuser.adapter.TimeLineListAdapter;
import com.garritia.smartwyuser.util.Player;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的报修详情页面 -- 新
 * 
 * @ClassName: MyRepairsDetailActivityNew
 */
public class MyRepairsDetailActivityNew extends BaseActivity implements View.OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailActivityNew.class);
	/**
	 * Intent extra key for the repair id string. If the extra is missing, repairId is null, and
	 * the queries send the text "null" because of the repairId+"" concatenation.
	 */
	public static final String REPAIR_ID = "repairId";
	/**
	 * Request code used when the rl_more click starts RepairsTypeChooseActivity for a result.
	 */
	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	
	/**
	 * Set only by the detail callback when the response code equals RESULT_CODE_SUCCEED. It stays
	 * null on a blank or failed response, and REFRESH_INFO then changes nothing.
	 */
	private AffairDetailMobileDto repairsInfoDetailJson = null;
	
	private TextView tv_repairs_type_content = null;
	private TextView tv_commit_dispose_content = null;
	private GridView gv_aff_img = null;
	private TextView tv_not_data_photo = null;
	
	private ListView ll_job_list;
	private TimeLineListAdapter timeLineListAdapter;
	/**
	 * Null until the timeline callback parses a non-empty array, so the adapter built in initView
	 * starts with null data and gets the real list later through setData.
	 */
	private List<TimeLineInfoJson> timeLineInfoJsons =  null;
	
	
	/**
	 * Values of msg.what that the two query callbacks post to handler to choose which part of the
	 * screen to refresh.
	 */
	private final int REFRESH_INFO = 0x00;
	private final int REFRESH_TIME_LINE = 0x01;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_repairs_detail_layout);
		
		initStutasBar();
		initView();
		String repairId = getIntent().getStringExtra(REPAIR_ID);
		logger.debug("onCreate() - repairId:{}", repairId);
		// The two queries are independent, so their REFRESH messages can arrive in either order
		// and each updates only its own views.
		queryAllAffairDetails(repairId);
		
		queryRepairTimeLineList(repairId);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops whatever the singleton Player is playing when the screen leaves the
			// foreground. Any exception is logged so that pausing still completes.
			Player player = Player.getInstance();
			player.stop();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	private void queryAllAffairDetails(String repairId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryAllAffairDetails(repairId+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("queryAllAffairDetails() - result:{}", result);
				// The same result string is parsed twice: first as OperateResult to check the
				// code, then as AffairDetailMobileDto for the fields the handler shows.
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = JSONObject.parseObject(result,
							OperateResult.class);
					logger.debug("queryAllAffairDetails() - operateResult:{}", operateResult);
					if (operateResult != null
							&& OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
						repairsInfoDetailJson = JSONObject.parseObject(result, AffairDetailMobileDto.class);
						logger.debug("queryAllAffairDetails() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
					}
				}
				// Sent whether or not parsing succeeded, so the handler always runs. With a null
				// detail it leaves the views as they are.
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}

	private void queryRepairTimeLineList(String affair_id) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryRepairsTimeLineList(affair_id+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("queryRepairTimeLineList() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// A null or empty array leaves timeLineInfoJsons untouched, so an earlier
						// list, if any, is kept.
						JSONArray jsonList = JSONObject.parseArray(result);
						if (jsonList != null && jsonList.size() > 0) {
							logger.debug("queryRepairTimeLineList() - jsonList:{}", jsonList);
							// Builds a fresh list on each successful response instead of
							// appending, so a repeated response cannot duplicate entries. For
							// example, a 3-element array produces a list of 3 TimeLineInfoJson
							// objects.
							timeLineInfoJsons = new ArrayList<TimeLineInfoJson>();
							for (int i = 0; i < jsonList.size(); i++) {
								TimeLineInfoJson timeLineInfoJson = jsonList.getObject(i, TimeLineInfoJson.class);
								logger.debug("queryRepairTimeLineList() - repairsTypeInfo:{}", timeLineInfoJson);
								timeLineInfoJsons.add(timeLineInfoJson);
							}
						}
					}
					// This is inside the try, so if parsing throws, no REFRESH_TIME_LINE message
					// is posted and the timeline stays empty.
					handler.sendEmptyMessage(REFRESH_TIME_LINE);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Created during construction on the UI thread, so handleMessage runs on that thread's looper.
	 * This is why the query callbacks post messages here instead of touching the views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_INFO:
				try {
					if (repairsInfoDetailJson != null) {
						tv_repairs_type_content.setText(repairsInfoDetailJson.getAffairTypeDisplayName());
						// The note replaces the layout's default text only when it is non-blank.
						if (!StringUtils.isBlank(repairsInfoDetailJson.getNote())) {
							tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote());
						}
						
						// With at least one attachment, the "no photo" hint is hidden and the grid
						// gets an adapter built with dw and dh. With a null or empty list, the
						// hint is shown and the grid keeps whatever adapter it had.
						if (repairsInfoDetailJson.getAffairAttachments() != null
								&& repairsInfoDetailJson.getAffairAttachments().size() > 0) {
							tv_not_data_photo.setVisibility(View.GONE);
							ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(
									MyRepairsDetailActivityNew.this,
									repairsInfoDetailJson.getAffairAttachments(), dw, dh);
							gv_aff_img.setAdapter(imageViewAdapter);
						} else {
							tv_not_data_photo.setVisibility(View.VISIBLE);
						}
						
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case REFRESH_TIME_LINE:
				try {
					// An empty or null timeline leaves the adapter and the list height unchanged.
					if (timeLineInfoJsons != null && timeLineInfoJsons.size() > 0) {
						timeLineListAdapter.setData(timeLineInfoJsons);
						timeLineListAdapter.notifyDataSetChanged();
						// Runs after notifyDataSetChanged so that the height is measured against
						// the new rows.
						UiUtil.setListViewHeightBasedOnChildren(ll_job_list);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化手机通知栏
	 */
	private void initStutasBar() {
		try {
			// The spacer is shown only when translucent bars are enabled. Its height is set to the
			// device status bar height so the content starts below the bar.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@SuppressLint("NewApi")
	private void initView() {
		// head布局头
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// Each view is sized through setViewParams in the same design units that AdaptiveUtil
		// scales against designWidth.
		setViewParams(rl_head, null, null, null, 100);

		// 返回按钮区域
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		// 返回图标区域
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		// 头部导航菜单名称
		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		// Scales a design font size of 30 by designWidth and dw, and applies it in raw pixels so
		// that no further sp scaling happens.
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		AdaptiveUtil.getFontSize(28, designWidth, dw);
		// sizeMin is the shared font size for every label and value in the detail form.
		int sizeMin = AdaptiveUtil.getFontSize(25, designWidth, dw);
		
		// 报修详情布局
		RelativeLayout rl_repairs_detail = (RelativeLayout) findViewById(R.id.rl_repairs_detail);
		setViewParams(rl_repairs_detail, null, 30, 710, 310);
		
		// 维修类型布局
		RelativeLayout rl_repairs_type = (RelativeLayout) findViewById(R.id.rl_repairs_type);
		setViewParams(rl_repairs_type, null, 20, null, 60);
		
		// 维修类型文本
		TextView tv_repairs_type_text = (TextView) findViewById(R.id.tv_repairs_type_text);
		tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_text, 30, null, null, null);
		
		// 维修类型内容
		tv_repairs_type_content = (TextView) findViewById(R.id.tv_repairs_type_content);
		tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_content, 30, null, null, null);
		
		// 维修报事布局
		RelativeLayout rl_commit_dispose_desc = (RelativeLayout) findViewById(R.id.rl_commit_dispose_desc);
		setViewParams(rl_commit_dispose_desc, null, null, null, 60);
		
		// 维修报事描述文本
		TextView tv_commit_dispose_text = (TextView) findViewById(R.id.tv_commit_dispose_text);
		tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_text, 30, null, null, null);
		
		// 工单详细描述
		tv_commit_dispose_content = (TextView) findViewById(R.id.tv_commit_dispose_content);
		tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_content, 30, null, null, null);
		// 工单图片布局
		RelativeLayout rl_commit_dispose_photo = (RelativeLayout) findViewById(R.id.rl_commit_dispose_photo);
		setViewParams(rl_commit_dispose_photo, null, null, null, 170);
		
		// 工单图片文本
		TextView tv_commit_dispose_photo_text = (TextView) findViewById(R.id.tv_commit_dispose_photo_text);
		tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);
		// 无图片时提示
		tv_not_data_photo = (TextView) findViewById(R.id.tv_not_data_photo);
		tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_not_data_photo, 30, null, null, null);
		
		// 缩略图列表
		gv_aff_img = (GridView) findViewById(R.id.gv_aff_img);
		setViewParams(gv_aff_img, 20, 10, 470, null);
		
		// 时光轴布局
		RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		setViewParams(rl_title, null, 20, null, 100);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		
		// The list's over-scroll glow is turned off and the list cannot take focus.
		ll_job_list = (ListView) findViewById(R.id.ll_of_list);
		ll_job_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ll_job_list.setFocusable(false);
		// timeLineInfoJsons is still null here, because the queries start only after initView
		// returns.
		timeLineListAdapter = new TimeLineListAdapter(MyRepairsDetailActivityNew.this, timeLineInfoJsons, dw, dh);
		ll_job_list.setAdapter(timeLineListAdapter);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// initView registers rl_back with this listener. The rl_more case opens the type chooser
		// with TYPE_CHOOSE_REQUEST_CODE.
		switch (v.getId()) {
		case R.id.rl_back: // 返回
			finish();
			break;
		case R.id.rl_more:
			Intent intent = new Intent(this, RepairsTypeChooseActivity.class);
			startActivityForResult(intent, TYPE_CHOOSE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	
}
