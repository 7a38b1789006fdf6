/*
 * Shows the detail of one of the user's repair reports or suggestions, together with its timeline.
 * onCreate reads the record ID and the isSuggest flag, then starts two requests: one for the
 * detail, using the suggestion or repair endpoint chosen by the flag, and one for the timeline.
 * Each callback stores its parsed result in a field and posts its own message code. This way the
 * detail section and the timeline list are filled independently, in whichever order the replies
 * arrive. The handler reads isSuggest to decide how the type label is built, so the flag is set
 * before either request starts.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.MyRepairsInfoDetailJson;
import com.garritia.smartwylib.pojo.json.TimeLineInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageViewAdapter;
import com.garritia.smartwyuser.adapter.TimeLineListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的报事详情页面
 */
public class MyRepairsDetailActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailActivity.class);

	/**
	 * Intent extra key for the record ID. It is read as a String and used for both the detail
	 * request and the timeline request.
	 */
	public static final String REPAIR_ID = "repairId";
	/**
	 * Intent extra key for an int flag. The value 1 means suggestion; any other value, or a
	 * missing extra (default 0), means repair report.
	 */
	public static final String TYPE_IS_SUGGEST = "isSuggest";

	private XListView ll_job_list;
	/**
	 * Set only when the detail reply carries the success code. Otherwise it stays null and
	 * REFRESH_INFO changes nothing on screen.
	 */
	private MyRepairsInfoDetailJson repairsInfoDetailJson = null;

	private TextView tv_repairs_type_content = null, tv_commit_dispose_content = null, tv_not_data_photo = null;
	private GridView gv_aff_img = null;

	private List<TimeLineInfoJson> timeLineInfoJsons = null;

	/**
	 * Copied from the intent in onCreate. It picks both the detail endpoint and the branch that
	 * builds the type label.
	 */
	private int isSuggest = 0;

	/****************************** 类型选择请求码 ************************************/
	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	/********************************** 常量定义开始 **********************************/
	// 刷新详情信息
	private final int REFRESH_INFO = 0;
	// 刷新时间线列表
	private final int REFRESH_TIME_LINE = 1;

	/********************************* 常量定义结束 **********************************/

	Handler handler = new Handler() {
		// Both message codes share this handler, so REFRESH_INFO and REFRESH_TIME_LINE must keep
		// distinct values.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_INFO:
				try {
					if (repairsInfoDetailJson != null) {
						// For a suggestion, the label comes from the type code alone. "2002" shows
						// 投诉, and any other or blank code shows 建议; for example, code "2001" gives
						// 建议.
						if (isSuggest == 1) {
							StringBuffer sb = new StringBuffer();
							String str = repairsInfoDetailJson.getType_code();
							if (!StringUtils.isBlank(str)) {
								// 2002 为投诉类型
								if (str.equals("2002")) {
									sb.append("投诉");
								} else {
									sb.append("建议");
								}

							} else {
								sb.append("建议");
							}
							tv_repairs_type_content.setText(sb.toString());
						} else {
							StringBuffer sb = new StringBuffer();
							// For a repair, the label is type and subject joined by a hyphen:
							// type_name "Plumbing" and subject_name "Leak" give "Plumbing-Leak".
							// If either is blank, the text from the layout is kept.
							if (!StringUtils.isBlank(repairsInfoDetailJson.getType_name())
									&& !StringUtils.isBlank(repairsInfoDetailJson.getSubject_name())) {
								sb.append(repairsInfoDetailJson.getType_name());
								sb.append("-");
								sb.append(repairsInfoDetailJson.getSubject_name());

								tv_repairs_type_content.setText(sb.toString());
							}
						}

						// A blank note leaves the layout's text in place rather than clearing it.
						if (!StringUtils.isBlank(repairsInfoDetailJson.getNote())) {
							tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote());
						}

						// When there are attachments, the "no photo" text is hidden and each
						// attachment's URL is collected in order for the grid. A null or empty
						// list shows the text instead.
						if (repairsInfoDetailJson.getAffair_attachments() != null
								&& repairsInfoDetailJson.getAffair_attachments().size() > 0) {
							tv_not_data_photo.setVisibility(View.GONE);

							List<String> imgList = new ArrayList<String>();
							for (int i = 0; i < repairsInfoDetailJson.getAffair_attachments().size(); i++) {
								imgList.add(repairsInfoDetailJson.getAffair_attachments().get(i).getUrl());
							}

							ImageViewAdapter imageViewAdapter = new ImageViewAdapter(MyRepairsDetailActivity.this,
									imgList, dw, dh);
							gv_aff_img.setAdapter(imageViewAdapter);
						} else {
							tv_not_data_photo.setVisibility(View.VISIBLE);
						}

					}

				} catch (Exception e) {
					// Any error while filling the views is only logged, so the fields updated
					// before it keep their new values.
					logger.error(e.getMessage(), e);
				}
				break;
			case REFRESH_TIME_LINE:
				try {
					// The timeline is bound only when it has entries; otherwise the list stays
					// empty.
					if (timeLineInfoJsons != null && timeLineInfoJsons.size() > 0) {
						TimeLineListAdapter timeLineListAdapter = new TimeLineListAdapter(
								MyRepairsDetailActivity.this, timeLineInfoJsons, dw, dh);
						ll_job_list.setAdapter(timeLineListAdapter);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_repairs_detail_layout);

		initStutasBar();
		initView();

		// 加载报事记录详情数据
		Intent intent = getIntent();
		// Read before any request is made, so both the endpoint choice below and the handler's
		// label branch see the same value.
		isSuggest = intent.getIntExtra(MyRepairsDetailActivity.TYPE_IS_SUGGEST, 0);

		String repairId = intent.getStringExtra(MyRepairsDetailActivity.REPAIR_ID);

		logger.debug("onCreate() - repairId:{}, isSuggest:{}", repairId, isSuggest);

		// Only one detail request is sent. Both requests store into the same repairsInfoDetailJson
		// field and post the same message.
		if (isSuggest == 1) {
			// 意见
			querySuggestDetail(repairId);
		} else {
			// 报事
			queryRepairDetail(repairId);
		}

		// 获取报事或建议时间线信息
		queryRepairTimeLineList(repairId);
	}

	/**
	 * 获取建议详情
	 */
	private void querySuggestDetail(String repairId) {
		MallAgent mallAgent = MallAgent.getInstance();
		// The reply is parsed twice: first as OperateResult to check its code, then the same text
		// as MyRepairsInfoDetailJson for the fields.
		mallAgent.querySuggestsDetails(repairId + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("querySuggestDetail() - result:{}", result);
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					logger.debug("querySuggestDetail() - operateResult:{}", operateResult);
					if (operateResult != null) {
						// Calling equals on the constant means a missing code simply counts as
						// failure.
						if (OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {

							repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
							logger.debug("querySuggestDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
						}
					}
				}
				// Posted whether or not parsing succeeded; the handler's null check covers the
				// failure cases.
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}

	/**
	 * 获取报事详情
	 */
	private void queryRepairDetail(String repairId) {
		MallAgent mallAgent = MallAgent.getInstance();
		// Same flow as querySuggestDetail, but sent to the repair detail endpoint.
		mallAgent.queryRepairsDetails(repairId + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("queryRepairDetail() - result:{}", result);
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					logger.debug("queryRepairDetail() - operateResult:{}", operateResult);
					if (operateResult != null) {
						if (OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {

							// A later success overwrites any earlier detail, since the field is
							// shared.
							repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
							logger.debug("queryRepairDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
						}
					}
				}
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}

	/**
	 * 获取报事或建议时间线列表数据
	 */
	private void queryRepairTimeLineList(String affair_id) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryRepairsTimeLineList(affair_id + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("queryRepairTimeLineList() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// The reply must be a JSON array. Anything else throws, the catch logs it,
						// and REFRESH_TIME_LINE is not posted.
						JSONArray jsonList = JSONObject.parseArray(result);
						if (jsonList != null && jsonList.size() > 0) {
							logger.debug("queryRepairTimeLineList() - jsonList:{}", jsonList);

							// Rebuilt from scratch on each successful reply, so entries are never
							// duplicated.
							timeLineInfoJsons = new ArrayList<TimeLineInfoJson>();
							for (int i = 0; i < jsonList.size(); i++) {
								TimeLineInfoJson timeLineInfoJson = jsonList.getObject(i, TimeLineInfoJson.class);
								logger.debug("queryRepairTimeLineList() - repairsTypeInfo:{}", timeLineInfoJson);

								timeLineInfoJsons.add(timeLineInfoJson);

							}
						}
					}

					// Also sent for blank or empty replies; the handler's size check then leaves
					// the list alone.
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

				// Matches the spacer height to the system status bar, so content begins below the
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
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		// The two scaled font sizes are computed once here and reused for the labels below.
		int fontSize28 = AdaptiveUtil.getFontSize(28, designWidth, dw);

		int fontSize25 = AdaptiveUtil.getFontSize(25, designWidth, dw);

		RelativeLayout rl_main_content = (RelativeLayout) findViewById(R.id.rl_main_content);
		setViewParams(rl_main_content, null, null, null, 1300);

		RelativeLayout rl_repairs_detail = (RelativeLayout) findViewById(R.id.rl_repairs_detail);
		setViewParams(rl_repairs_detail, null, 30, 710, 310);

		RelativeLayout rl_repairs_type = (RelativeLayout) findViewById(R.id.rl_repairs_type);
		setViewParams(rl_repairs_type, null, 20, null, 60);

		TextView tv_repairs_type_text = (TextView) findViewById(R.id.tv_repairs_type_text);
		tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_repairs_type_text, 30, null, null, null);

		tv_repairs_type_content = (TextView) findViewById(R.id.tv_repairs_type_content);
		tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_repairs_type_content, 30, null, null, null);

		RelativeLayout rl_commit_dispose_desc = (RelativeLayout) findViewById(R.id.rl_commit_dispose_desc);
		setViewParams(rl_commit_dispose_desc, null, null, null, 60);

		TextView tv_commit_dispose_text = (TextView) findViewById(R.id.tv_commit_dispose_text);
		tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_commit_dispose_text, 30, null, null, null);

		tv_commit_dispose_content = (TextView) findViewById(R.id.tv_commit_dispose_content);
		tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_commit_dispose_content, 30, null, null, null);

		RelativeLayout rl_commit_dispose_photo = (RelativeLayout) findViewById(R.id.rl_commit_dispose_photo);
		setViewParams(rl_commit_dispose_photo, null, null, null, 170);

		TextView tv_commit_dispose_photo_text = (TextView) findViewById(R.id.tv_commit_dispose_photo_text);
		tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);

		tv_not_data_photo = (TextView) findViewById(R.id.tv_not_data_photo);
		tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize25);
		setViewParams(tv_not_data_photo, 30, null, null, null);

		gv_aff_img = (GridView) findViewById(R.id.gv_aff_img);
		// The photo grid is laid out here, but it gets its adapter only once the detail reply
		// arrives.
		setViewParams(gv_aff_img, 20, 10, 370, null);

		// 标题部分
		RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		setViewParams(rl_title, null, null, null, 100);

		RelativeLayout pop_layout = (RelativeLayout) findViewById(R.id.pop_layout);
		setViewParams(pop_layout, null, 20, null, null);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize28);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_info);

		// 信息列表
		ll_job_list = (XListView) findViewById(R.id.ll_of_list);
		// 不允许加载更多和下拉刷新
		ll_job_list.setPullLoadEnable(false);
		// The timeline arrives whole in one reply, so paging and pull-to-refresh are disabled.
		ll_job_list.setPullRefreshEnable(false);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.rl_back:
			finish();
			break;
		// Opens RepairsTypeChooseActivity for a result, tagged with TYPE_CHOOSE_REQUEST_CODE
		// (301).
		case R.id.rl_more:
			Intent intent = new Intent(MyRepairsDetailActivity.this, RepairsTypeChooseActivity.class);
			MyRepairsDetailActivity.this.startActivityForResult(intent, TYPE_CHOOSE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

}
