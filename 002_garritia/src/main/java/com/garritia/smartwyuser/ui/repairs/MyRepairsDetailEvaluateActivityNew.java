/*
 * Shows one repair record fetched from the server, lets the user confirm that the record is
 * complete, and then leads on to rating the repair worker. onCreate lays out the views, reads the
 * record id from the launching intent and asks MallAgent for the details. Network callbacks never
 * touch views themselves; they store the parsed record or build a message and post it to the
 * handler, which fills the views or reacts to the confirm result on the main thread. Confirming
 * shows a dialog that the handler dismisses on either outcome, and success opens
 * AffairEvaluateActivity. A broadcast with the action "closeActivityAction" finishes the screen,
 * and pausing stops the shared Player.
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
import com.garritia.smartwylib.pojo.json.AffairDetailMobileDto;
import com.garritia.smartwylib.pojo.json.AffairDispatch;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageAndVoiceViewAdapter;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.view.InfoFollowPopupWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyRepairsDetailEvaluateActivityNew extends BaseActivity implements View.OnClickListener{

	private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailEvaluateActivityNew.class);
	public static final int TYPE_CHOOSE_REQUEST_CODE = 0x012d;
	/**
	 * Intent extra key, used both to read the incoming id in onCreate and to pass an id on to the
	 * timeline and evaluate screens.
	 */
	public static final String REPAIR_ID = "repairId";
	
	/**
	 * Stays null until a detail query returns a success code, and is replaced by each later
	 * successful query; every reader (handler cases, phone and evaluate clicks) checks it for null
	 * first.
	 */
	private AffairDetailMobileDto repairsInfoDetailJson = null;
	
	private TextView tv_order_text_content = null;
	private TextView tv_dispose_text_content = null;
	
	private TextView tv_nickname = null;
	private TextView tv_not_data_photo_deal = null;
	private GridView gv_aff_img_deal = null;
	
	private TextView tv_repairs_type_content = null;
	private TextView tv_commit_dispose_content = null;
	
	private TextView tv_not_data_photo = null;
	private GridView gv_aff_img = null;
	
	private ImageView iv_icon = null;
	
	/**
	 * Taken as is from the launching intent and may be null; the detail query, the confirm request
	 * and the timeline screen all use this value rather than the id inside the fetched record.
	 */
	private String repairId = null;
	
	private BroadcastReceiver broadcastReceiver = null;

	/**刷新处理信息*/
	private final int REFRESH_INFO = 0;
	/**确认成功*/
	private final int ADD_EVALUATION_SUCCESS = 1;
	/**确认失败*/
	private final int ADD_EVALUATION_FAIL = 2;

	/**
	 * Created by the activity's field initializer with the no-argument Handler constructor, so it
	 * is bound to the main looper and handleMessage runs there whatever thread the MallAgent
	 * callbacks post from.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_INFO:
					try {
						// Null here means the query failed or returned a non-success code, so
						// every view keeps what the layout or an earlier refresh gave it.
						if (repairsInfoDetailJson != null) {
							//维修员信息
							if (!StringUtils.isBlank(repairsInfoDetailJson.getDealUserName())) {
								tv_nickname.setText(repairsInfoDetailJson.getDealUserName());
							}
							
							// imageLoad comes from BaseActivity; the avatar is requested only when
							// the URL is non-blank, so a blank one leaves the layout's default
							// image.
							if (!StringUtils.isBlank(repairsInfoDetailJson.getDealUseravatar())) {
								imageLoad(iv_icon, repairsInfoDetailJson.getDealUseravatar());
							}
							
							//订单编号
							String repairs_no = repairsInfoDetailJson.getId()+"";
							if (!StringUtils.isBlank(repairs_no)) {
								tv_order_text_content.setText(repairs_no);
							}
							
							//处理结果
							if (repairsInfoDetailJson.getAffairDispatch() != null) {
								AffairDispatch affairDispatch = repairsInfoDetailJson.getAffairDispatch();
								String note = affairDispatch.getDealResult();
								if (!StringUtils.isBlank(note)) {
									tv_dispose_text_content.setText(note);
								}
							}
							
							//维修人员处理照片
							if (repairsInfoDetailJson.getDealAttachments() != null && repairsInfoDetailJson.getDealAttachments().size() > 0) {
								tv_not_data_photo_deal.setVisibility(View.GONE);
								
								// The adapter is given the inherited dw and dh along with the
								// attachment list, so its cells are sized from the same values
								// initView uses.
								ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(MyRepairsDetailEvaluateActivityNew.this, repairsInfoDetailJson.getDealAttachments(), dw, dh);
								gv_aff_img_deal.setAdapter(imageViewAdapter);
							} else {
								tv_not_data_photo_deal.setVisibility(View.VISIBLE);
							}
							
							
							//我的投诉内容
							tv_repairs_type_content.setText(repairsInfoDetailJson.getAffairTypeDisplayName());
							
							//提交投诉信息
							if (!StringUtils.isBlank(repairsInfoDetailJson.getNote())) {
								tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote());
							}
							
							//投诉留言照片
							if (repairsInfoDetailJson.getAffairAttachments() != null && repairsInfoDetailJson.getAffairAttachments().size() > 0) {
								tv_not_data_photo.setVisibility(View.GONE);
								
								ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(MyRepairsDetailEvaluateActivityNew.this, repairsInfoDetailJson.getAffairAttachments(), dw, dh);
								gv_aff_img.setAdapter(imageViewAdapter);
							} else {
								tv_not_data_photo.setVisibility(View.VISIBLE);
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				break;
				
				case ADD_EVALUATION_SUCCESS:
					// The dialog field is nulled after dismissal so that a later result message
					// does not dismiss the same dialog again.
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					Toast.makeText(getApplicationContext(), "确认成功", Toast.LENGTH_SHORT).show();
					
					try {
						// The evaluate screen gets the fetched record's id and dealUserId, both
						// turned into strings; if the details never loaded, the user sees only the
						// toast and stays on this screen.
						if (repairsInfoDetailJson != null) {
							Intent intent = new Intent(MyRepairsDetailEvaluateActivityNew.this, AffairEvaluateActivity.class);
							intent.putExtra(REPAIR_ID, repairsInfoDetailJson.getId()+"");
							intent.putExtra("dealUserId", repairsInfoDetailJson.getDealUserId()+"");
							startActivity(intent);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					
				break;
				
				case ADD_EVALUATION_FAIL:
					try {
						if(dialog != null){
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						
						// obj is null when the server gave no error_msg or the reply could not be
						// parsed; the blank check then falls back to the default text before
						// showFailedProblem displays it.
						String error_msg = (String) msg.obj;
						if (StringUtils.isBlank(error_msg)) {
							error_msg = "网络不给力";
						} 
						showFailedProblem(error_msg);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view and stores
		// the ones the handler later writes to.
		setContentView(R.layout.my_repairs_detail_evaluate_layout);
		
		initStutasBar();

		initView();
		
		repairId = getIntent().getStringExtra(REPAIR_ID);
		logger.debug("onCreate() - repairId:{}", repairId);
		
		// The query goes out only after initView has stored the views, since the refresh message
		// it triggers writes into them.
		queryAllAffairDetails(repairId);
		
		registerReceiverClose();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// Runs every time the screen leaves the foreground and stops the Player singleton as a
			// whole, including any playback that was started from another screen.
			Player player = Player.getInstance();
			player.stop();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void registerReceiverClose() {
		// Any broadcast from this app with this action closes the screen, wherever in the app it is
		// sent from (the receiver is not exported; before API 33 senders need the app's signature
		// permission).
		IntentFilter intentFilter = new IntentFilter("closeActivityAction");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				logger.debug("registerReceiverClose() - ");
				
				// Only finishes the screen; the receiver stays registered until onDestroy
				// unregisters it.
				finish();
			}
		};
		// From API 33 the receiver is registered with the not-exported flag. Older versions
		// instead require a permission string built from the package name.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter, getPackageName() + ".permission.JPUSH_MESSAGE", null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// The field is nulled after unregistering so that a second pass never unregisters the
			// same receiver twice, and the catch keeps a registration problem from crashing the
			// teardown.
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	// 获取所有事务详情
	private void queryAllAffairDetails(String repairId){
		
		MallAgent mallAgent = MallAgent.getInstance();
		// Concatenating a null repairId gives the text "null", so the request always carries a
		// non-null string; affairConfirmed passes repairId without this conversion.
		mallAgent.queryAllAffairDetails(repairId +"", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("queryAllAffairDetails() - result:{}", result);
				
				if (!StringUtils.isBlank(result)) {
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					logger.debug("queryAllAffairDetails() - operateResult:{}", operateResult);
					
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
						
						repairsInfoDetailJson = JSONObject.parseObject(result, AffairDetailMobileDto.class);
						logger.debug("queryAllAffairDetails() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
						
					} 
				}
				
				handler.sendEmptyMessage(REFRESH_INFO);
			}
		});
	}
	
	private void initStutasBar(){
		try {
			// The spacer above the header is shown and given the real status bar height only when
			// the translucent-bars flag is on; otherwise the layout's own setting stands.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout)findViewById(R.id.rl_stutas_bar); 
				rl_stutas_bar.setVisibility(View.VISIBLE);

				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			} 
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Every size here is given in design units through the inherited setViewParams, and text sizes
	 * are scaled by AdaptiveUtil from designWidth to dw and then applied as pixels. Views the
	 * handler fills later are kept in fields, while purely static labels stay local.
	 */
	private void initView(){
		
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);
		
		TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_button = (RelativeLayout)findViewById(R.id.rl_button);
		setViewParams(rl_button, 580, null, 110, 90);
		rl_button.setOnClickListener(this);
		
		TextView tv_button = (TextView)findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setOnClickStyle(rl_button, tv_button, 0.8f);
		
		// Two shared scaled sizes are computed once: size for the service-call label and sizeMin
		// for the detail rows.
		int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		int sizeMin = AdaptiveUtil.getFontSize(25, designWidth, dw);
		
		RelativeLayout rl_main_content = (RelativeLayout)findViewById(R.id.rl_main_content);
		setViewParams(rl_main_content, null, null, null, 1300);
		
		//维修员信息
		RelativeLayout rl_commit_info = (RelativeLayout)findViewById(R.id.rl_commit_info);
		setViewParams(rl_commit_info, null, 30, 710, null);
		// A second call on the same layout that passes only the last parameter, after the previous
		// line set the earlier ones.
		setViewParams(rl_commit_info, null, null, null, 684);
		
		//维修员信息
		RelativeLayout rl_employee_info = (RelativeLayout)findViewById(R.id.rl_employee_info);
		setViewParams(rl_employee_info, null, null, null, 160);
		
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		setViewParams(iv_icon, 30, null, 98, 98);
		
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_nickname, 30, null, null, null);
		
		RelativeLayout rl_ei_phone = (RelativeLayout)findViewById(R.id.rl_ei_phone);
		setViewParams(rl_ei_phone, 530, null, 100, 82);
		rl_ei_phone.setOnClickListener(this);
		
		ImageView iv_ei_phone = (ImageView) findViewById(R.id.iv_ei_phone);
		setViewParams(iv_ei_phone, null, null, 82, 82);
		setOnClickStyle(rl_ei_phone, iv_ei_phone, 0.8f);
		
		RelativeLayout rl_order_desc = (RelativeLayout)findViewById(R.id.rl_order_desc);
		setViewParams(rl_order_desc, null, 20, null, 60);
		
		TextView tv_order_text = (TextView)findViewById(R.id.tv_order_text);
		tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_order_text, 30, null, null, null);
		
		tv_order_text_content = (TextView)findViewById(R.id.tv_order_text_content);
		tv_order_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_order_text_content, 30, null, null, null);
		
		RelativeLayout rl_em_dispose_desc = (RelativeLayout)findViewById(R.id.rl_em_dispose_desc);
		setViewParams(rl_em_dispose_desc, null, null, null, 60);
		
		TextView tv_dispose_text = (TextView)findViewById(R.id.tv_dispose_text);
		tv_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_text, 30, null, null, null);
		
		tv_dispose_text_content = (TextView)findViewById(R.id.tv_dispose_text_content);
		tv_dispose_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_text_content, 30, null, null, null);
		

		RelativeLayout rl_em_dispose_photo = (RelativeLayout)findViewById(R.id.rl_em_dispose_photo);
		setViewParams(rl_em_dispose_photo, null, null, null, 170);
		
		TextView tv_dispose_photo_text = (TextView)findViewById(R.id.tv_dispose_photo_text);
		tv_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo_deal = (TextView)findViewById(R.id.tv_not_data_photo_deal);
		tv_not_data_photo_deal.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_not_data_photo_deal, 30, null, null, null);
		
		gv_aff_img_deal = (GridView) findViewById(R.id.gv_aff_img_deal);
		setViewParams(gv_aff_img_deal, 20, 10, 470, null);
		
		RelativeLayout rl_call_service = (RelativeLayout)findViewById(R.id.rl_call_service);
		setViewParams(rl_call_service, null, null, null, 100);
		rl_call_service.setOnClickListener(this);
		
		ImageView iv_call_service = (ImageView)findViewById(R.id.iv_call_service);
		setViewParams(iv_call_service, null, null, 44, 39);
		
		TextView tv_call_service_text = (TextView)findViewById(R.id.tv_call_service_text);
		tv_call_service_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_call_service_text, 10, null, null, null);
		
		RelativeLayout rl_evaluate_info = (RelativeLayout)findViewById(R.id.rl_evaluate_info);
		setViewParams(rl_evaluate_info, null, null, null, 120);
		
		TextView tv_evaluate_info_text = (TextView)findViewById(R.id.tv_evaluate_info_text);
		tv_evaluate_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_evaluate_info_text, 30, null, null, null);
		
		TextView tv_evaluate_text_content = (TextView)findViewById(R.id.tv_evaluate_text_content);
		tv_evaluate_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_evaluate_text_content, 30, null, null, null);
		
		ImageView iv_evaluate_icon = (ImageView) findViewById(R.id.iv_evaluate_icon);
		setViewParams(iv_evaluate_icon, 420, null, 244, 88);
		iv_evaluate_icon.setOnClickListener(this);
		setOnClickStyle(iv_evaluate_icon, iv_evaluate_icon, 0.8f);
		
		//投诉内容
		RelativeLayout rl_repairs_detail = (RelativeLayout)findViewById(R.id.rl_repairs_detail);
		setViewParams(rl_repairs_detail, null, 30, 710, 350);
		RelativeLayout rl_repairs_type = (RelativeLayout)findViewById(R.id.rl_repairs_type);
		setViewParams(rl_repairs_type, null, 20, null, 60);
		
		TextView tv_repairs_type_text = (TextView)findViewById(R.id.tv_repairs_type_text);
		tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_text, 30, null, null, null);
		
		tv_repairs_type_content = (TextView)findViewById(R.id.tv_repairs_type_content);
		tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_repairs_type_content, 30, null, null, null);
		
		RelativeLayout rl_commit_dispose_desc = (RelativeLayout)findViewById(R.id.rl_commit_dispose_desc);
		setViewParams(rl_commit_dispose_desc, null, null, null, 60);
		
		TextView tv_commit_dispose_text = (TextView)findViewById(R.id.tv_commit_dispose_text);
		tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_text, 30, null, null, null);
		
		tv_commit_dispose_content = (TextView)findViewById(R.id.tv_commit_dispose_content);
		tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_content, 30, null, null, null);
		
		RelativeLayout rl_commit_dispose_photo = (RelativeLayout)findViewById(R.id.rl_commit_dispose_photo);
		setViewParams(rl_commit_dispose_photo, null, null, null, 170);
		
		TextView tv_commit_dispose_photo_text = (TextView)findViewById(R.id.tv_commit_dispose_photo_text);
		tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo = (TextView)findViewById(R.id.tv_not_data_photo);
		tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
		setViewParams(tv_not_data_photo, 30, null, null, null);
		
		gv_aff_img = (GridView) findViewById(R.id.gv_aff_img);
		setViewParams(gv_aff_img, 20, 10, 470, null);
		
		//确认
		RelativeLayout rl_confirmed = (RelativeLayout)findViewById(R.id.rl_confirmed);
		setViewParams(rl_confirmed, null, null, null, 130);
		
		RelativeLayout rl_confirmed_button = (RelativeLayout)findViewById(R.id.rl_confirmed_button);
		setViewParams(rl_confirmed_button, null, null, 650, 85);
		rl_confirmed_button.setOnClickListener(this);
		
		TextView btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		// This re-registers the listener already set earlier, and applies the click style again
		// with the layout itself as both arguments.
		rl_button.setOnClickListener(this);
		setOnClickStyle(rl_button, rl_button, 0.8f);

	}
	
	
	@Override
	public void onClick(View v) {
		// The branches below fire only for views given this activity as their click listener.
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
				
			case R.id.rl_type:
				createSharePop();
				break;
				
				//跟踪
			case R.id.rl_button:
				// The timeline is opened with the raw intent id, so it works even before or
				// without a successful detail load.
				Intent intent = new Intent(MyRepairsDetailEvaluateActivityNew.this, AffairTimeLineActivity.class);
				intent.putExtra(REPAIR_ID, repairId);
				startActivity(intent);
				break;
				
				//给维修员打电话
			case R.id.rl_ei_phone:
				try {
					// Shows the toast both when the details have not loaded and when the worker's
					// number is blank, so the two cases look the same to the user.
					if (repairsInfoDetailJson != null && !StringUtils.isBlank(repairsInfoDetailJson.getDealUserTel())) {
						UiUtil.call(MyRepairsDetailEvaluateActivityNew.this, repairsInfoDetailJson.getDealUserTel());
					} else {
						Toast.makeText(getApplicationContext(), "维修人员号码不正确", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
			break;
				
				//客服电话
			case R.id.rl_call_service:
				try {
					// The service number is a fixed string that does not depend on the loaded
					// record.
					UiUtil.call(MyRepairsDetailEvaluateActivityNew.this, "4000000000");
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				break;
				
				//去评价
			case R.id.iv_evaluate_icon:
				try {
					// Builds the same intent as the confirm-success path in the handler, so the
					// evaluate screen can also be reached without confirming first.
					if (repairsInfoDetailJson != null) {
						Intent evaluateIntent = new Intent(MyRepairsDetailEvaluateActivityNew.this, AffairEvaluateActivity.class);
						evaluateIntent.putExtra(REPAIR_ID, repairsInfoDetailJson.getId()+"");
						evaluateIntent.putExtra("dealUserId", repairsInfoDetailJson.getDealUserId()+"");
						startActivity(evaluateIntent);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			break;
			
			case R.id.rl_confirmed_button:
				//确认
			affairConfirmed();
				
			break;

		}
	}
	
	/**
	 * The dialog is shown before the request, and whichever message the callback posts dismisses
	 * it in the handler. Only a boolean true under "result" counts as success. A null reply,
	 * invalid JSON, or a missing key all make the unboxing or the parse throw, which is caught
	 * here, so res stays false and the failure path runs.
	 */
	private void affairConfirmed(){
		
		startDialog("网络不给力~");
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.affairConfirmed(repairId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("affairConfirmed() - result:{}", result);
				
				boolean res = false;
				
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					res = jsonObject.getBoolean("result");
				} catch (Exception e2) {
					logger.error(e2.getMessage(), e2);	
				}
				
				
				try {
					if (res) {
						handler.sendEmptyMessage(ADD_EVALUATION_SUCCESS);
					} else {
						
						// The failed reply is parsed a second time as OperateResult only to pull
						// out error_msg; if that parse fails too, the failure message goes out
						// with no text.
						OperateResult operateResult = null;
						
						try {
							operateResult = JSONObject.parseObject(result, OperateResult.class);
							logger.debug("affairConfirmed() - operateResult:{}", operateResult);
							
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						
						// obj is set only when the server supplied error_msg; otherwise the
						// handler substitutes its default text.
						Message message = new Message();
						message.what = ADD_EVALUATION_FAIL;
						
						if (operateResult != null && operateResult.getError_msg() != null) {
							message.obj = operateResult.getError_msg();
						}
						
						handler.sendMessage(message);
						
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					
				}
				
			}
		});
		
	}

	
	/**
	 * Each call builds a new popup, replacing any earlier one in menuWindow, and shows it at the
	 * bottom centre of the rl_main view.
	 */
	private void createSharePop() {
		menuWindow = new InfoFollowPopupWindow(MyRepairsDetailEvaluateActivityNew.this, "订单跟踪", dw, dh, null);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}
	
	/**
	 * Holds only the most recently created popup; nothing else in this class reads it.
	 */
	private InfoFollowPopupWindow menuWindow = null;
}
