/*
 * Shows the details of one repair order, or of one complaint or suggestion, together with the
 * handler's result and photos. The screen lets the user call the handler or the service line, open
 * the progress screen, or go to the evaluation screen. onCreate lays out the views, reads the id
 * and the isSuggest flag from the intent, and starts one of two network queries. Each query's
 * callback parses the response into repairsInfoDetailJson and posts REFRESH_INFO to handler, which
 * fills the views on the thread that built the activity. The click code reads the same shared
 * repairsInfoDetailJson, and a matching broadcast finishes the screen until onDestroy unregisters
 * the receiver.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.garritia.smartwylib.pojo.json.MyRepairsInfoDetailJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageViewAdapter;
import com.garritia.smartwyuser.view.InfoFollowPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title:我的投诉-评价详情页 </p>
 */
public class MyRepairsDetailEvaluateActivity extends BaseActivity  implements View.OnClickListener{
	
	/**
	 * One logger shared by every instance; it records the raw and parsed query results at debug
	 * level and the exceptions caught in the status bar, click and refresh code.
	 */
	private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailEvaluateActivity.class); 
	
	/**
	 * Intent extra key for the record id. onCreate reads it, and the progress screen receives it
	 * under the same key; the evaluation screen gets the equal literal "repairId", but with the id
	 * from the loaded detail rather than from the intent.
	 */
	public static final String REPAIR_ID = "repairId";
	/**
	 * Intent extra key for the mode flag: exactly 1 selects the complaint/suggestion query and
	 * labels, and any other value takes the repair path.
	 */
	public static final String TYPE_IS_SUGGEST = "isSuggest";
	
	//选择报修类型标识
	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	
	//保修详情
	private MyRepairsInfoDetailJson repairsInfoDetailJson = null;
	
	//订单内容
	private TextView tv_order_text_content = null; 
	
	//维修员处理结果
	private TextView tv_dispose_text_content = null;  
	private TextView tv_nickname = null;  //维修员姓名
	/**
	 * Made visible when the loaded detail has no handler photos, and hidden when it has at least
	 * one.
	 */
	private TextView tv_not_data_photo_deal = null;  //维修员处理结果图片
	/**
	 * Receives a fresh ImageViewAdapter over the handler's attachment URLs on each refresh that
	 * has photos.
	 */
	private GridView gv_aff_img_deal = null; 
	
	
	//保修类型内容
	private TextView tv_repairs_type_content = null;  
	//提交备注内容
	private TextView tv_commit_dispose_content = null; 
	/**
	 * Hint for the submitted photos, shown or hidden by the same empty-list rule as the handler's
	 * photo hint.
	 */
	private TextView tv_not_data_photo = null;  //维修图片
	/**
	 * Grid for the submitted attachment URLs, filled the same way as gv_aff_img_deal.
	 */
	private GridView gv_aff_img = null; 
	
	//投诉 or 建议  0：报修  1：投诉 or 建议 
	private int isSuggest = 0;
	
	//维修员头像
	private ImageView iv_icon = null;
	
	//维修id
	private String repairId = null;
	/**
	 * Kept so onDestroy can unregister the receiver; it is null before registration and is set
	 * back to null after unregistering.
	 */
	private BroadcastReceiver broadcastReceiver = null;
	
	//详情信息刷新
	private final int REFRESH_INFO = 0;
	
	/**
	 * setContentView comes first because initStutasBar and initView both look views up by id, and
	 * the view fields must be bound before any refresh message is handled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_repairs_detail_evaluate_layout);
		
		initStutasBar();
		initView();
		
		Intent intent = this.getIntent();
		// A missing extra defaults to 0, so such an intent always takes the repair query.
		this.isSuggest = intent.getIntExtra(TYPE_IS_SUGGEST, 0);
		// Null when the extra is absent; the queries then pass String.valueOf(null), which is the
		// text "null".
		this.repairId = intent.getStringExtra(REPAIR_ID);
		logger.debug("onCreate() - repairId:{}, isSuggest:{}", this.repairId, this.isSuggest);
		// Only the exact value 1 selects the complaint/suggestion endpoint; 0 or any other number
		// loads a repair record.
		if (isSuggest == 1) {
			this.querySuggestDetail(this.repairId);
		} else {
			this.queryRepairDetail(this.repairId);
		}
		
		// Registered at the end of onCreate and released in onDestroy, so the receiver stays
		// active for the whole life of the activity.
		this.registerReceiverClose();
	}
	
	/**
	 * 注册关闭页面广播
	 */
	private void registerReceiverClose(){
		// Any broadcast from this app with this action closes this screen (the receiver is not
		// exported; before API 33 senders need the app's signature permission). This lets another
		// screen dismiss it, for example after an evaluation.
		IntentFilter mFilter = new IntentFilter("closeActivityAction");
		// onReceive ignores the intent's extras, so any broadcast matching the filter finishes the
		// activity.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				logger.debug("registerReceiverClose() - ");
				MyRepairsDetailEvaluateActivity.this.finish();
			}
		};
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(broadcastReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver, mFilter, getPackageName() + ".permission.JPUSH_MESSAGE", null);
		}
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded, and nulling the field makes a repeated call skip it.
		super.onDestroy();
		try {
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 投诉 or 建议明细查询
	 */
	private void querySuggestDetail(String repairId) {
		// The callback runs on whatever thread MallAgent uses, so the view work is handed to
		// handler instead of being done here.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.querySuggestsDetails(String.valueOf(repairId), new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("querySuggestDetail() - result:{}", result);
				//如果查询成功，进行处理
				if (!StringUtils.isBlank(result)) {
					// The first parse only reads the result code; on success the same text is
					// parsed a second time into the full detail type. A blank result or a failing
					// code leaves repairsInfoDetailJson unchanged, which is null on first load,
					// and the refresh then skips every view update.
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					logger.debug("querySuggestDetail() - operateResult:{}", operateResult);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
						//表示返回成功
						repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
						logger.debug("querySuggestDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
					}
				}
				// Sent on success and on failure alike, so handleMessage decides what to show from
				// whether repairsInfoDetailJson is set.
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}
	
	/**
	 * 报修详情
	 */
	private void queryRepairDetail(String repairId) {
		// Same flow as querySuggestDetail, but against the repair endpoint; the parsing and the
		// refresh message are identical.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryRepairsDetails(String.valueOf(repairId), new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("querySuggestDetail() - result:{}", result);
				//如果查询成功，进行处理
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					logger.debug("querySuggestDetail() - operateResult:{}", operateResult);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
						//表示返回成功
						repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
						logger.debug("querySuggestDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
					}
				}
				// Like the suggestion query, the refresh is posted even when the response was
				// blank or failed.
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}

	/**
	 * The spacer is shown only when translucent bars are enabled, and its height is set to the
	 * status bar height so the header starts below the bar; errors are logged so a missing view
	 * cannot stop onCreate.
	 */
	private void initStutasBar(){
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this.getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Binds the views that handler later fills as fields, sizes the rest through setViewParams
	 * with fixed numbers, and attaches this activity as click listener to the back area, progress
	 * button, handler phone, service line and evaluate image. Font sizes come from
	 * AdaptiveUtil.getFontSize with designWidth and dw.
	 */
	private void initView() {

		//头部设置
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		//返回键设置
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		
		//头部文字设置
		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		// Title text uses the 30 size, like the handler name, while the labels and contents below
		// use sizeMin.
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		
		//右侧按钮设置
		//服务进度
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, 580, null, 110, 90);
		rl_button.setOnClickListener(this);
		
		TextView tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		this.setOnClickStyle(rl_button, tv_button, 0.8f);
		
		//详细提交页面
		RelativeLayout rl_commit_info = (RelativeLayout) findViewById(R.id.rl_commit_info);
		setViewParams(rl_commit_info, null, 30, 710, 674);
		
		//服务热线字体
		int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		//文字字体
		int sizeMin = AdaptiveUtil.getFontSize(25, designWidth, dw);
		
		RelativeLayout rl_main_content = (RelativeLayout) findViewById(R.id.rl_main_content);
		setViewParams(rl_main_content, null, null, null, 1300);
		
		//员工信息设置
		RelativeLayout rl_employee_info = (RelativeLayout) findViewById(R.id.rl_employee_info);
		setViewParams(rl_employee_info, null, null, null, 160);
		
		//员工头像图片
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		setViewParams(iv_icon, 30, null, 98, 98);
		
		//员工姓名
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_nickname, 30, null, null, null);
		
		//维修人员电话号码
		RelativeLayout rl_ei_phone = (RelativeLayout) findViewById(R.id.rl_ei_phone);
		setViewParams(rl_ei_phone, 530, null, 100, 82);
		// A tap dials the phone number from the loaded detail, so it depends on a query having
		// succeeded.
		rl_ei_phone.setOnClickListener(this);
		
		ImageView iv_ei_phone = (ImageView) findViewById(R.id.iv_ei_phone);
		setViewParams(iv_ei_phone, null, null, 82, 82);
		setOnClickStyle(rl_ei_phone, iv_ei_phone, 0.8f);
		
		//维修订单描述
		RelativeLayout rl_order_desc = (RelativeLayout) findViewById(R.id.rl_order_desc);
		setViewParams(rl_order_desc, null, 20, null, 60);
		
		//描述标题
		TextView tv_order_text = (TextView) findViewById(R.id.tv_order_text);
		// sizeMin is shared by every label and content text; the larger size is used only for the
		// service line text.
		tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_order_text, 30, null, null, null);
		//描述内容
		tv_order_text_content = (TextView) findViewById(R.id.tv_order_text_content);
		tv_order_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_order_text_content, 30, null, null, null);
		
		
		//维修员处理描述
		RelativeLayout rl_em_dispose_desc = (RelativeLayout) findViewById(R.id.rl_em_dispose_desc);
		setViewParams(rl_em_dispose_desc, null, null, null, 60);
		
		//描述标题
		TextView tv_dispose_text = (TextView) findViewById(R.id.tv_dispose_text);
		tv_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_text, 30, null, null, null);
		//描述内容
		tv_dispose_text_content = (TextView) findViewById(R.id.tv_dispose_text_content);
		tv_dispose_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_text_content, 30, null, null, null);

		//维修人员处理图片
		RelativeLayout rl_em_dispose_photo = (RelativeLayout) findViewById(R.id.rl_em_dispose_photo);
		setViewParams(rl_em_dispose_photo, null, null, null, 170);
		
		TextView tv_dispose_photo_text = (TextView) findViewById(R.id.tv_dispose_photo_text);
		tv_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo_deal = (TextView) findViewById(R.id.tv_not_data_photo_deal);
		tv_not_data_photo_deal.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_not_data_photo_deal, 30, null, null, null);
		
		gv_aff_img_deal = (GridView) findViewById(R.id.gv_aff_img_deal);
		setViewParams(gv_aff_img_deal, 20, 10, 370, null);
		
		//呼叫服务热线
		RelativeLayout rl_call_service = (RelativeLayout) findViewById(R.id.rl_call_service);
		setViewParams(rl_call_service, null, null, null, 100);
		// A tap dials the fixed service number held in onClick, independent of the loaded detail.
		rl_call_service.setOnClickListener(this);
		
		ImageView iv_call_service = (ImageView) findViewById(R.id.iv_call_service);
		setViewParams(iv_call_service, null, null, 44, 39);
		
		TextView tv_call_service_text = (TextView) findViewById(R.id.tv_call_service_text);
		tv_call_service_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_call_service_text, 10, null, null, null);

		/**
		 * 评价有礼
		 */
		RelativeLayout rl_evaluate_info = (RelativeLayout) findViewById(R.id.rl_evaluate_info);
		setViewParams(rl_evaluate_info, null, null, null, 120);
		
		TextView tv_evaluate_info_text = (TextView) findViewById(R.id.tv_evaluate_info_text);
		tv_evaluate_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_evaluate_info_text, 30, null, null, null);
		

		TextView tv_evaluate_text_content = (TextView) findViewById(R.id.tv_evaluate_text_content);
		tv_evaluate_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_evaluate_text_content, 30, null, null, null);
				
		ImageView iv_evaluate_icon = (ImageView) findViewById(R.id.iv_evaluate_icon);
		setViewParams(iv_evaluate_icon, 420, null, 244, 88);
		// The evaluation screen opens from here only after the detail has loaded; the same view
		// also gets the pressed style.
		iv_evaluate_icon.setOnClickListener(this);
		setOnClickStyle(iv_evaluate_icon, iv_evaluate_icon, 0.8f);

		/**
		 * 报修详细
		 */
		
		RelativeLayout rl_repairs_detail = (RelativeLayout) findViewById(R.id.rl_repairs_detail);
		setViewParams(rl_repairs_detail, null, 30, 710, 350);
		
		
		//维修类型
		RelativeLayout rl_repairs_type = (RelativeLayout) findViewById(R.id.rl_repairs_type);
		setViewParams(rl_repairs_type, null, 20, null, 60);
		
		//类型标题
		TextView tv_repairs_type_text = (TextView) findViewById(R.id.tv_repairs_type_text);
		tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_text, 30, null, null, null);
		//描述内容
		tv_repairs_type_content = (TextView) findViewById(R.id.tv_repairs_type_content);
		tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_content, 30, null, null, null);
		
		
		//提交备注
		RelativeLayout rl_commit_dispose_desc = (RelativeLayout) findViewById(R.id.rl_commit_dispose_desc);
		setViewParams(rl_commit_dispose_desc, null, null, null, 60);
		
		//描述标题
		TextView tv_commit_dispose_text = (TextView) findViewById(R.id.tv_commit_dispose_text);
		tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_text, 30, null, null, null);
		//描述内容
		tv_commit_dispose_content = (TextView) findViewById(R.id.tv_commit_dispose_content);
		tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_content, 30, null, null, null);
		
		
		//维修图片
		RelativeLayout rl_commit_dispose_photo = (RelativeLayout) findViewById(R.id.rl_commit_dispose_photo);
		setViewParams(rl_commit_dispose_photo, null, null, null, 170);
		
		TextView tv_commit_dispose_photo_text = (TextView) findViewById(R.id.tv_commit_dispose_photo_text);
		tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo = (TextView) findViewById(R.id.tv_not_data_photo);
		tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_not_data_photo, 30, null, null, null);
		
		gv_aff_img = (GridView) findViewById(R.id.gv_aff_img);
		setViewParams(gv_aff_img, 20, 10, 370, null);
		
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Each case matches a view id that initView wires to this listener; any other id falls
		// through and does nothing.
		switch (view.getId()) {
		case R.id.rl_back://返回键
			this.finish();
			break;
		case R.id.rl_type://点击选择类型
			this.createSharePop();
			break;
		case  R.id.rl_button://服务进度
			// Uses repairId from the intent rather than from the detail, so the progress screen
			// can open before the query returns.
			Intent intent = new Intent(this, TaskTimeLineActivity.class);
			intent.putExtra(REPAIR_ID, this.repairId);
			this.startActivity(intent);
			break;
			
		case R.id.rl_ei_phone: //维修人员电话信息
			try {
				// A null detail (query not finished or failed) and a blank phone number both lead
				// to the toast instead of a call.
				if (repairsInfoDetailJson != null && !StringUtils.isBlank(repairsInfoDetailJson.getDealuser_phone())) {
					UiUtil.call(this, repairsInfoDetailJson.getDealuser_phone());
				} else {
					Toast.makeText(this.getApplicationContext(), "维修人员号码不正确", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.rl_call_service: //呼叫服务热线
			try {
				// Any exception from UiUtil.call is only logged, so a failed dial leaves the
				// screen as it is.
				UiUtil.call(this, "4000000000");
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
			
		case R.id.iv_evaluate_icon: 
			try {
				// While the detail is null the click does nothing, because the description and ids
				// below all come from it.
				if (repairsInfoDetailJson != null) {
					Intent intent2 = new Intent(this, RepairsEvaluateActivity.class);
					intent2.putExtra("repairId", repairsInfoDetailJson.getId());
					//描述信息：某某单号，某某类型某某订单
					String desc = "单号";
					// The dispatch id is added only when the map exists and is not empty;
					// otherwise the description goes straight from "单号" to the title.
					if (repairsInfoDetailJson.getAffair_dispatch() != null && repairsInfoDetailJson.getAffair_dispatch().size() > 0 ) {
						String dispatchId = String.valueOf(repairsInfoDetailJson.getAffair_dispatch().get("dispatch_id"));
						desc += dispatchId;
					}
					// This title logic is repeated in handleMessage, and both copies must stay in
					// step. Example: isSuggest 1, dispatch_id 1001 and type_code "2002" give
					// "单号1001投诉订单"; any other or blank code gives "单号1001建议订单".
					if (isSuggest == 1) {
						StringBuffer title = new StringBuffer();
						String typeName = repairsInfoDetailJson.getType_code();
						if (!StringUtils.isBlank(typeName)) {
							if (typeName.equals("2002")) {
								//投诉
								title.append("投诉");
							} else {
								title.append("建议");
							}
						} else {
							title.append("建议");
						}
						desc += title.toString();
					} else {
						// Example: type_name "A", subject_name "B" and dispatch_id 1001 give
						// "单号1001A-B订单"; if either name is blank the fallback "公区报修-其他" is used in
						// their place.
						StringBuffer title = new StringBuffer();
						String typeName = repairsInfoDetailJson.getType_name();
						String subjectName = repairsInfoDetailJson.getSubject_name();
						if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(subjectName)) {
							title.append(typeName);
							title.append("-");
							title.append(subjectName);
						} else {
							title.append("公区报修-其他");
						}
						desc += title.toString();
					}
					desc += "订单";
					intent2.putExtra("textDesc", desc);
					// The mode flag is forwarded unchanged under "repairType", and the handler id
					// comes from the loaded detail.
					intent2.putExtra("repairType", isSuggest);
					intent2.putExtra("dealUserId", repairsInfoDetailJson.getDealuser_id());
					
					
					startActivity(intent2);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;	
		}
	}

	/**
	 * A new popup is built on every createSharePop call and stored here.
	 */
	private InfoFollowPopupWindow menuWindow = null;

	private void createSharePop() {

		// Shown at the bottom centre of rl_main with no offset.
		menuWindow = new InfoFollowPopupWindow(this, "订单跟踪",dw,dh,null);
		// 显示窗口
		menuWindow.showAtLocation((View) this.findViewById(R.id.rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		
	}
	
	/**
	 * 刷型handler回调
	 */
	Handler handler = new Handler(){
		// The Handler was created without a looper argument, so it uses the looper of the thread
		// that built the activity, the main thread, where view updates are allowed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_INFO:
				try {
					//显示数据
					if (repairsInfoDetailJson != null) {
						// Each value overwrites its view only when non-blank, so a missing field
						// leaves the layout's own text in place.
						if (!StringUtils.isBlank(repairsInfoDetailJson.getDealuser_name())) {
							tv_nickname.setText(repairsInfoDetailJson.getDealuser_name());
						}
						
						//派发工头像
						if (!StringUtils.isBlank(repairsInfoDetailJson.getDeal_useravatar())) {
							imageLoad(iv_icon, repairsInfoDetailJson.getDeal_useravatar());
						}
						//维修订单，维修订单描述内容
						if (repairsInfoDetailJson.getAffair_dispatch() != null && repairsInfoDetailJson.getAffair_dispatch().size() > 0) {
							 Map<String, Object> affair_dispatch = repairsInfoDetailJson.getAffair_dispatch();
							 // A missing key maps to "" instead of the "null" text String.valueOf
							 // would give, so the blank check skips it.
							 String dispatchId = affair_dispatch.get("dispatch_id") == null ? "" : String.valueOf(affair_dispatch.get("dispatch_id"));
							 if (!StringUtils.isBlank(dispatchId)) {
								 tv_order_text_content.setText(dispatchId);
							 }
							 String dealResult = affair_dispatch.get("deal_result") == null ? "" : String.valueOf(affair_dispatch.get("deal_result"));
							 if (!StringUtils.isBlank(dealResult)) {
								 tv_dispose_text_content.setText(dealResult);
							 }
						}
						//维修人员处理结果图片
						if (repairsInfoDetailJson.getDeal_attachments() != null && repairsInfoDetailJson.getDeal_attachments().size() > 0) {
							// With a non-empty list the hint is hidden and the URLs are copied in
							// order into a new adapter; a null or empty list shows the hint and
							// leaves the grid's current adapter untouched.
							tv_not_data_photo_deal.setVisibility(View.GONE);
							List<String> imgList = new ArrayList<String>();
							for(int i = 0; i < repairsInfoDetailJson.getDeal_attachments().size(); i++) {
								imgList.add(repairsInfoDetailJson.getDeal_attachments().get(i).getUrl());
							}
							
							// A new adapter on each refresh replaces the previous one.
							ImageViewAdapter imageViewAdapter = new ImageViewAdapter(MyRepairsDetailEvaluateActivity.this, imgList, dw, dh);
							gv_aff_img_deal.setAdapter(imageViewAdapter);
						} else {
							tv_not_data_photo_deal.setVisibility(View.VISIBLE);
						}
						
						
						//提交类型 投诉，建议
						if (isSuggest == 1) {
							// Same label rules as the evaluation description in onClick: "2002"
							// gives "投诉", and any other or blank code gives "建议".
							StringBuffer title = new StringBuffer();
							String typeName = repairsInfoDetailJson.getType_code();
							if (!StringUtils.isBlank(typeName)) {
								if (typeName.equals("2002")) {
									//投诉
									title.append("投诉");
								} else {
									title.append("建议");
								}
							} else {
								title.append("建议");
							}
							tv_repairs_type_content.setText(title.toString());
						} else {
							// Repair records show "type-subject" only when both names are present;
							// otherwise "公区报修-其他".
							StringBuffer title = new StringBuffer();
							String typeName = repairsInfoDetailJson.getType_name();
							String subjectName = repairsInfoDetailJson.getSubject_name();
							if (!StringUtils.isBlank(typeName) && !StringUtils.isBlank(subjectName)) {
								title.append(typeName);
								title.append("-");
								title.append(subjectName);
							} else {
								title.append("公区报修-其他");
							}
							tv_repairs_type_content.setText(title);
						}
						
						// 报修描述,描述内容
						if (!StringUtils.isBlank(repairsInfoDetailJson.getNote())) {
							// The submitted note replaces the placeholder only when it is not
							// blank.
							tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote());
						}
						
						//维修图片，投诉建议图片
						if (repairsInfoDetailJson.getAffair_attachments() != null && repairsInfoDetailJson.getAffair_attachments().size() > 0) {
							// Same rule as the handler's photos: the hint is hidden and the grid
							// filled only for a non-empty list.
							tv_not_data_photo.setVisibility(View.GONE);
							List<String> imgList = new ArrayList<String>();
							for(int i = 0; i < repairsInfoDetailJson.getAffair_attachments().size(); i++) {
								// The submitted attachments use the same rules as the handler's
								// images: read as AffairAttachmentsInfoJson, and the hint shows
								// only when the list is empty.
								imgList.add(repairsInfoDetailJson.getAffair_attachments().get(i).getUrl());
							}
							
							ImageViewAdapter imageViewAdapter = new ImageViewAdapter(MyRepairsDetailEvaluateActivity.this, imgList, dw, dh);
							gv_aff_img.setAdapter(imageViewAdapter);
						} else {
							tv_not_data_photo.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		};
	};
}
