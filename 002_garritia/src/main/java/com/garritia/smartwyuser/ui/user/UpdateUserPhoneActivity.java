/*
 * Lets a signed-in user change the account phone number in two steps: the code button checks the
 * entered number, starts a 60-second countdown on the button and asks MallAgent to send an SMS
 * code, and the save button sends the number and code through MallAgent.updateUserPhone. The Timer
 * task and both network callbacks report back only by posting message codes to the handler, which
 * does all widget and toast work. After a successful change the handler wipes the image caches,
 * the push alias, stored user, area and lock data and the saved credentials, then opens
 * LoginActivity and calls finishAll on both base activity classes.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.base.BaseFragmentActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.LockDeviceInfoDAO;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改手机号码
 * */
public class UpdateUserPhoneActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(UpdateUserPhoneActivity.class);
	
	private EditText edt_old_phone = null;//原手机号
	
	private EditText edt_auth_code = null;//验证码
	
	private Button btn_get_auth_code = null;//获取验证码
	
	/**
	 * Current countdown timer, kept so that a new code request, a failed send or onDestroy can
	 * cancel it; a fresh one replaces it on every getAuthCode call.
	 */
	private Timer timer = null;//定时器
	
	/**
	 * Seconds elapsed in the countdown, incremented on the Timer thread and read by REFRESH_TEXT
	 * on the handler's thread; reset to 0 before each new timer starts.
	 */
	private int timeCount = 0;//计时
	
	/**
	 * Message codes consumed by the handler below; their values only need to be distinct.
	 */
	private final int COMMIT_SUCCESS = 0;//提交成功
	private final int COMMIT_FAIL = 1;//提交失败
	
	private final int REFRESH_TEXT = 2;//刷新按钮上的文字
	private final int RESET_TEXT = 3;//RESET_TEXT 重置按钮上的文字
	
	private final int SEND_SMS_SUCCESS = 5;//发送短信成功
	private final int SEND_SMS_FAIL = 6;//发送短信失败
	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * UI thread, and every case below runs there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case SEND_SMS_SUCCESS:
				Toast.makeText(UpdateUserPhoneActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
				break;
			case SEND_SMS_FAIL:
				String sms_error_msg = (String)msg.obj;
				if(sms_error_msg != null){
					Toast.makeText(UpdateUserPhoneActivity.this, ""+sms_error_msg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UpdateUserPhoneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				//发送短信失败时把点击按钮变为可点击的
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				btn_get_auth_code.setText("获取验证码");
				btn_get_auth_code.setClickable(true);
				btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
				break;
			case REFRESH_TEXT://刷新按钮上的文字
				if(btn_get_auth_code != null){
					btn_get_auth_code.setTextColor(Color.GRAY);
					// The first tick fires at once with timeCount 1, showing 59; the 60th tick
					// shows 0 just before RESET_TEXT follows.
					btn_get_auth_code.setText((60 - timeCount)+"秒后重发");
				}
				break;
			// Posted once, after the 60th tick; clickability comes back only here or in
			// SEND_SMS_FAIL, because REFRESH_TEXT never changes it.
			case RESET_TEXT:
				btn_get_auth_code.setText("获取验证码");
				btn_get_auth_code.setClickable(true);
				btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
				break;
			case COMMIT_SUCCESS:
				try{
					// The dialog is nulled after dismissing so a later result message skips it
					// instead of dismissing twice.
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					//清除用户端缓存 然后执行登录
					clearUserCacheData();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case COMMIT_FAIL:
				try{
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					String errorMsg = (String)msg.obj;
					// A blank or absent server message falls back to the generic network text.
					if(StringUtils.isBlank(errorMsg)){
						errorMsg = "网络不给力";
					}
					
					showFailedProblem(errorMsg);
				}catch(Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_phone_layout);
		
		// 初始化状态栏
		initStutasBar();
		//初始化控件
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the Timer thread from posting REFRESH_TEXT and RESET_TEXT after
		// the activity is gone.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the status-bar spacer only when translucent bars are on and sizes it to the real
	 * status-bar height; any failure is logged and the layout stays as inflated.
	 */
	private void initStutasBar() {
		// 初始化状态栏
		try{
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
					
				LayoutParams layoutParams = rl_stutas_bar.getLayoutParams();
					
				//获取状态栏高度
				int barHeight = UiUtil.getStatusBarHeight(this.getApplicationContext());
				// The params object is changed in place before the first layout pass, so no
				// setLayoutParams call follows.
				layoutParams.height = barHeight;
			}
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView() {
		//设置头部信息
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head,null,null,null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back,10,null,90,90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back,null,null,16,32);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// COMPLEX_UNIT_PX makes the size from AdaptiveUtil count as raw pixels, not scaled sp.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null,20,null,null);
		
		ImageView iv_info = (ImageView) findViewById(R.id.iv_info);
		setViewParams(iv_info, null,null,710,67);
		
		RelativeLayout rl_old_phone = (RelativeLayout) findViewById(R.id.rl_old_phone);
		setViewParams(rl_old_phone, null,20,null,110);
		edt_old_phone = (EditText) findViewById(R.id.edt_old_phone);
		edt_old_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		RelativeLayout rl_auth_code = (RelativeLayout) findViewById(R.id.rl_auth_code);
		setViewParams(rl_auth_code, null, null,null,110);
		edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
		edt_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		//获取验证码
		btn_get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
		setViewParams(btn_get_auth_code,540,null,168,60);
		btn_get_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		
		btn_get_auth_code.setOnClickListener(this);
		setOnClickStyle(btn_get_auth_code, btn_get_auth_code, 0.8F);
		
		
		Button btn_save = (Button) findViewById(R.id.btn_save);
		setViewParams(btn_save,null,60,670,90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		btn_save.setOnClickListener(this);
		setOnClickStyle(btn_save, btn_save, 0.8F);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_save:
			//点击保存按钮
			authPhone();
			break;
		case R.id.btn_get_auth_code:
			//点击获取验证码按钮
			try{
				String oldPhone = edt_old_phone.getText().toString();
				// Checks blank first, then exactly 11 characters; content is not checked, so any
				// 11-character entry passes while a 10-character entry is rejected.
				if(StringUtils.isBlank(oldPhone)){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					if(oldPhone.length() != 11){
						Toast.makeText(getApplicationContext(), "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
					}else{
						getAuthCode(oldPhone);
					}
				}
			}catch(Exception e){
				logger.error(e.getMessage(), e);
			}
		default:
			break;
		}
	}
	
	/**
	 * 获取短信验证码
	 * */
	private void getAuthCode(String phone){
		logger.debug("getAuthCode() - phone:{}", phone);
		
		// Cancels any earlier countdown so two tasks never increment timeCount at the same time.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		//点击获取验证码按钮后按钮变灰 不可点击
		btn_get_auth_code.setClickable(false);
		btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_text));
		timeCount = 0;
		// The task captures this local, so it cancels its own timer even after the timer field has
		// been replaced.
		final Timer countdown = new Timer();
		timer = countdown;
		// Delay 0 and period 1000 ms: ticks at 0 s, 1 s and so on up to the 60th.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeCount++;
				
				handler.sendEmptyMessage(REFRESH_TEXT);
				if(timeCount >= 60){
					countdown.cancel();
					
					handler.sendEmptyMessage(RESET_TEXT);
				}
			}
		}, 0, 1000);
		//获取验证码
		MallAgent mallAgent = MallAgent.getInstance();
		// The callback reports only through the handler, so any thread the result arrives on is
		// fine for the UI.
		mallAgent.getAuthCodeUpdate(phone,Contants.APPTYPE_USER+"",new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String pResult) {
				logger.debug("getAuthCode() - result:{}", pResult);
				
				// An empty reply is treated as a failed send with no message, which shows the
				// generic network text.
				if(!StringUtils.isBlank(pResult)){
					boolean isSuccess = false;
					
					try{
						JSONObject jsonObject = JSONObject.parseObject(pResult);
						// If parsing throws, or unboxing an absent "result" throws, the exception
						// is caught and isSuccess stays false.
						isSuccess = jsonObject.getBoolean("result");
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}
					
					if(!isSuccess){
						//发送短信失败
						OperateResult operateResult = null;
						try{
							// Parsed a second time only to pull error_msg for the toast.
							operateResult = JSONObject.parseObject(pResult, OperateResult.class);
							logger.debug("getAuthCode() - operateResult:{}", operateResult);
						}catch(Exception e){
							logger.error(e.getMessage(), e);
						}
						
						Message msg = new Message();
						msg.what = SEND_SMS_FAIL;
						
						if(operateResult != null && operateResult.getError_msg() != null){
							msg.obj = operateResult.getError_msg();
						}
						
						handler.sendMessage(msg);
					}else{
						//发送短信成功
						handler.sendEmptyMessage(SEND_SMS_SUCCESS);
					}
				}else{
					//发送短信失败时把点击按钮变为可点击的
					handler.sendEmptyMessage(SEND_SMS_FAIL);
				}
			}
		});
	}
	
	/**
	 * 提交新手机号和验证码
	 * */
	private void authPhone(){
		// The text of edt_old_phone is what gets sent as the phone; here only blank checks run,
		// with no length check.
		final String oldPhone = edt_old_phone.getText().toString();
		if(StringUtils.isBlank(oldPhone)){
			Toast.makeText(getApplicationContext(), "请输入新手机号码", Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		final String authCode = edt_auth_code.getText().toString();
		if(StringUtils.isBlank(authCode)){
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.updateUserPhone(oldPhone,authCode,Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String theResult) {
				try{
					logger.debug("updateUserPhone() - result:{}", theResult);
					
					boolean isSuccess = false;
					
					try{
						JSONObject jsonObject = JSONObject.parseObject(theResult);
						// Any exception leaves isSuccess false, so a malformed reply follows the
						// COMMIT_FAIL path.
						isSuccess = jsonObject.getBoolean("result");
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}
					
					if(!isSuccess){
						//修改失败
						OperateResult operateResult = null;
						try{
							operateResult = JSONObject.parseObject(theResult, OperateResult.class);
							logger.debug("updateUserPhone() - operateResult:{}", operateResult);
						}catch(Exception e){
							logger.error(e.getMessage(), e);
						}
						
						Message msg = new Message();
						msg.what = COMMIT_FAIL;
						
						if(operateResult != null && operateResult.getError_msg() != null){
							msg.obj = operateResult.getError_msg();
						}
						
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(COMMIT_SUCCESS);
					}
				}catch(Exception e){
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * 清除用户端缓存数据
	 * */
	public void clearUserCacheData(){
		
		// Called from COMMIT_SUCCESS on the UI thread; clears the local data first and then starts
		// the login screen.
		logger.debug("clearUserCacheData() - 清除用户缓存数据");
		//清理cache
		ImageLoader.getInstance().clearMemoryCache();
		//清理指定目录
		ImageLoader.getInstance().clearDiskCache();
		
		//推送：注销推送的别名
		MyApplication appContext = (MyApplication)getApplicationContext();			
		appContext.deleteAliasByPush();
		
		//清除用户信息
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(this);
		userInfoDAO.delUserInfo();
		
		//清除区域数据
		UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
		userAreaInfoDAO.deleteAreaInfoJson();
		
		//清除锁信息
		LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(this);
		lockDeviceInfoDAO.deleteAllLockDeviceInfo();
		
		//清除用户名和密码
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(Contants.USER_NAME, "");
		edit.putString(Contants.USER_PWD, "");
		edit.commit();
		
		//回到登录界面 
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
		// context, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		// Runs after startActivity so the login screen has already been requested when the other
		// screens close.
		BaseActivity.finishAll();
		BaseFragmentActivity.finishAll();
	}
	
}
