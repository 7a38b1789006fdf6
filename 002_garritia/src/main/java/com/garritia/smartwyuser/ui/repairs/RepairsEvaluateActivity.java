/*
 * Shows a screen where the user rates a finished repair and submits the rating. onCreate lays out
 * the views and then reads the repair id, type, handler id and description from the launching
 * Intent, so initView must run first. The star bar's listener keeps ratingGrade current, and the
 * preset phrase chips append their text to the input box. The save button posts the rating through
 * MallAgent, and its callback parses the JSON reply into a message for handler. On the main
 * thread, handler closes the dialog and then either broadcasts "closeActivityAction" and finishes,
 * or shows the error text.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.view.RatingBarMax;
import com.garritia.smartwyuser.view.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:报修评价界面
 */
public class RepairsEvaluateActivity extends BaseActivity implements View.OnClickListener{

	private static Logger logger = LoggerFactory.getLogger(RepairsEvaluateActivity.class);
	
	private WarpLinearLayout warpLinearLayout = null;
	
	private TextView tv_grade = null;
	private EditText edt_text = null;
	private TextView tv_type_text = null;//报修内容
	
	/**
	 * repairId and dealUserId are filled from the launching Intent in onCreate; getStringExtra
	 * gives null for a missing extra, so the empty-string default does not survive that case.
	 */
	private String repairId = "";
	private int typeId = 1;
	/**
	 * This matches the bar's setStar(5.0f) default, so a user who never touches the bar submits 5.
	 */
	private int ratingGrade = 5;//默认5分
	private String dealUserId;//处理人id
	
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	
	/**
	 * Holds the chips built in showShortCutView, in getShortCuts order, so a list index equals the
	 * chip's tag.
	 */
	private List<TextView> cutTextViews  = null;
	
	/**
	 * These are the Intent extra keys a caller must use to pass the description, handler id,
	 * repair id and repair type.
	 */
	public static final String TEXT_DESC = "textDesc";
	public static final String DEAL_USER_ID = "dealUserId";
	public static final String REPAIR_ID = "repairId";
	public static final String REPAIR_TYPE = "repairType";
	
	/**
	 * These message codes are posted from the network callback in addUserEvaluation and handled by
	 * handler below.
	 */
	private final int ADD_EVALUATION_SUCCESS = 0;
	private final int ADD_EVALUATION_FAIL = 1;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so the dialog, toast and finish run there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case ADD_EVALUATION_SUCCESS:
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				// Any receiver registered for this action gets the broadcast before this screen
				// finishes.
				Intent intent = new Intent("closeActivityAction");
				sendBroadcast(intent);
				finish();
				break;
			case ADD_EVALUATION_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// obj is null when the server reply had no error_msg; null or blank text falls
					// back to the default message.
					String error_msg = (String)msg.obj;
					if(StringUtils.isBlank(error_msg)){
						error_msg = "网络不给力";
					}
					showFailedProblem(error_msg);
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairs_evaluate_layout);
		initStutasBar();
		initView();
		userInfoDAO = new UserInfoDAOImpl(this);
		// userInfo supplies the user id sent in addUserEvaluation.
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		try {
			Intent intent = getIntent();
			String textDesc = intent.getStringExtra(TEXT_DESC);
			dealUserId = intent.getStringExtra(DEAL_USER_ID);
			
			repairId = intent.getStringExtra(REPAIR_ID);
			// If the type extra is absent, typeId stays 1, which addUserEvaluation maps to aType
			// 2.
			typeId = intent.getIntExtra(REPAIR_TYPE,1);
			logger.debug("onCreate() - repairId:{}, typeId:{}, dealUserId:{}, textDesc:{}",repairId,typeId,dealUserId,textDesc);
			// A blank description returns early and keeps the layout's own text; the ids were
			// already read above.
			if(StringUtils.isBlank(textDesc)){
				return;
			}
				// tv_type_text is already bound because initView ran earlier in onCreate.
				tv_type_text.setText(textDesc);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Leaving the screen stops the shared Player instance.
			Player player = Player.getInstance();
			player.stop();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 初使化顶部状态栏
	 */
	private void initStutasBar() {
		try {
			// The status bar spacer is shown only when translucent bars are enabled, and its
			// height is set to the real status bar height so the header sits below it.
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
	
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		
		TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth, dw));
		
		// This 28-unit design font size is converted from designWidth to the device width dw and
		// reused for the type text.
		int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		
		RelativeLayout rl_type = (RelativeLayout)findViewById(R.id.rl_type);
		setViewParams(rl_type,null, null, null,100);
		
		tv_type_text = (TextView)findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_type_text,20,null,null,null);
		
		RelativeLayout rl_evaluate = (RelativeLayout)findViewById(R.id.rl_evaluate);
		setViewParams(rl_evaluate, null,null,null,null);
		
		RelativeLayout rl_evaluate_grade = (RelativeLayout)findViewById(R.id.rl_evaluate_grade);
		setViewParams(rl_evaluate_grade, null,null,null,300);
		
		TextView tv_evaluate_text = (TextView)findViewById(R.id.tv_evaluate_text);
		tv_evaluate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(tv_evaluate_text, null,40,null,null);
		
		RatingBarMax mRatingBar = (RatingBarMax) findViewById(R.id.ratingbar);  
		mRatingBar.setClickable(true);//设置是否可点击  
		mRatingBar.setStar(5.0f);//设置默认所占总星数  
		setViewParams(mRatingBar, null,null,415,85);
		mRatingBar.setOnRatingChangeListener(new RatingBarMax.OnRatingChangeListener() {  
			@Override
			public void onRatingChange(float ratingCount) {
				try {
					logger.debug("onRatingChange() - ratingCount:{}", ratingCount);
					// ratingCount can be fractional; for 4.5 the label shows "4.5分", and the cast
					// stores 4.
					tv_grade.setText(""+ratingCount+"分");
					ratingGrade = (int)ratingCount;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}  
		});
		
		// The listener above was registered before this field is bound, but it fires only on later
		// touches, after this assignment.
		tv_grade = (TextView)findViewById(R.id.tv_grade);
		tv_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(tv_grade, null,20,null,null);
		
		RelativeLayout rl_content_desc = (RelativeLayout)findViewById(R.id.rl_content_desc);
		setViewParams(rl_content_desc, null,30,null,500);
		
		LinearLayout rl_shortcut = (LinearLayout)findViewById(R.id.rl_shortcut);
		setViewParams(rl_shortcut, null,null,690,null);
		warpLinearLayout = (WarpLinearLayout) findViewById(R.id.warpLinearLayout);
		
		// This call needs warpLinearLayout, which is bound on the line above.
		showShortCutView();
		
		RelativeLayout rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		setViewParams(rl_content, null,20,730,250);
		
		edt_text = (EditText)findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		Button btn_save = (Button)findViewById(R.id.btn_save);
		setViewParams(btn_save, null, 40,670,90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		btn_save.setOnClickListener(this);
		setOnClickStyle(btn_save, btn_save, 0.8f);
	}
	
	/**
	 * The list order here decides each chip's tag and its index in cutTextViews.
	 */
	private List<String> getShortCuts(){
		List<String> data = new ArrayList<String>();
		data.add("非常满意，无可挑剔");
		data.add("满意");
		data.add("一般，尚需改进");
		data.add("不满意");
		data.add("非常不满意");
		data.add("服务态度差");
		return data;
	}
	
	private void showShortCutView(){
		cutTextViews = new ArrayList<TextView>();
		List<String> shortCuts = getShortCuts();
		int width = 120;
		for(int i = 0; i < shortCuts.size(); i++){
			TextView tv_short_cut = new TextView(this);
			tv_short_cut.setTag(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	        tv_short_cut.setLayoutParams(params);
	        String name = shortCuts.get(i);
	        tv_short_cut.setText(name);
	        tv_short_cut.setTextColor(this.getResources().getColor(R.color.white));
	        tv_short_cut.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
	        // The padding is width/12 = 10 design units, translated to device pixels and applied
	        // on all four sides.
	        int padding = AdaptiveUtil.getTranslateX(width/12, dw, designWidth);
	        tv_short_cut.setPadding(padding, padding, padding, padding);
	        warpLinearLayout.addView(tv_short_cut);
	        tv_short_cut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						TextView textView = (TextView)view;
						// The chip text is appended with no separator; "好" followed by the "满意"
						// chip gives "好满意", and the cursor then moves to the end.
						StringBuffer stringBuffer = new StringBuffer(edt_text.getText().toString());
						stringBuffer.append(textView.getText().toString());
						edt_text.setText(stringBuffer.toString());
						edt_text.setSelection(stringBuffer.toString().length());
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
	        cutTextViews.add(tv_short_cut);
		}
		// Only this call sets the chip styles; chip clicks append text and do not call changeCuts,
		// so index 0 stays highlighted.
		changeCuts(0);
	}
	
	/**
	 * 快捷键按钮选中状态
	 * @param curTag 当前选中tag
	 */
	private void changeCuts(int curTag){
		try {
			for(int i = 0; i < cutTextViews.size(); i++){
				TextView textView = cutTextViews.get(i);
				if(i == curTag){
					textView.setBackgroundResource(R.drawable.shape_cuts_select_button);
					textView.setTextColor(getResources().getColor(R.color.color_head_bg));
				}
				else{
					textView.setBackgroundResource(R.drawable.shape_cuts_unselect_button);
					textView.setTextColor(getResources().getColor(R.color.color_black_80));
				}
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
		case R.id.btn_save:
			addUserEvaluation();
			break;
		}
		
	}
	
	private void addUserEvaluation(){
		// The dialog opens before the request and is closed by handler on both the success and the
		// failure message.
		startDialog("网络不给力，请稍候重试");
		String content = edt_text.getText().toString();
		// Whitespace-only input is sent as an empty string.
		if(StringUtils.isBlank(content)){
			content = "";
		}
		logger.debug("addUserEvaluation() - content:{}", content);
		MallAgent mallAgent = MallAgent.getInstance();
		int aType = 1;
		// typeId 1 is sent as aType 2; any other typeId is sent as 1.
		if(typeId == 1){
			aType = 2;
		}
		mallAgent.addUserEvaluate(userInfo.getUser_id(), aType, repairId, dealUserId, content, ratingGrade,"", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("addUserEvaluation() - result:{}", result);
				try {
					boolean rstResult = false;
					try {
						// If parsing fails or "result" is missing, the exception is caught (a null
						// Boolean also throws on unboxing), rstResult stays false, and the failure
						// path runs.
						com.alibaba.fastjson.JSONObject jObject = com.alibaba.fastjson.JSONObject.parseObject(result);
						rstResult = jObject.getBoolean("result");
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					if(!rstResult){
						OperateResult operateResult = null;
						try {
							// The reply is parsed a second time only to get error_msg; if this
							// parse fails, obj stays null and handler shows the default text.
							operateResult = com.alibaba.fastjson.JSONObject.parseObject(result, OperateResult.class);
							logger.debug("addUserEvaluation() - operateResult:{}", operateResult);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						Message message = new Message();
						message.what = ADD_EVALUATION_FAIL;
						if(operateResult != null && operateResult.getError_msg() != null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}
					else{
						handler.sendEmptyMessage(ADD_EVALUATION_SUCCESS);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

}
