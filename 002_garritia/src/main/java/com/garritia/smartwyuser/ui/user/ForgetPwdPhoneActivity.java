/*
 * First step of resetting a password by phone: the user enters a phone number and an SMS code.
 * Requesting a code checks the number, disables the button and starts a 60-tick countdown on a
 * Timer, then asks MallAgent to send the SMS. Timer ticks and network callbacks only post message
 * codes to handler, which does all view updates. Shared state is timer and timeCount, written by
 * the timer thread and read by handler. Save checks the two fields and passes them to the second
 * step. onDestroy cancels the countdown and drops queued messages.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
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
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 手机修改密码页面1
 *
 */
public class ForgetPwdPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private static Logger logger = LoggerFactory.getLogger(ForgetPwdPhoneActivity.class);
	
	private EditText edt_old_phone = null;
	private EditText edt_auth_code = null;
	private EditText edt_new_pwd = null;
	
	private Button btn_get_auth_code = null;			//获取验证码按钮
	/**
	 * Holds the running countdown, or null when none is running; getAuthCode and the SMS failure
	 * path replace or clear it.
	 */
	private Timer timer = null;
	/**
	 * Seconds counted since the last code request; the timer thread increments it and handler
	 * reads it to build the button label.
	 */
	private int timeCount = 0;
	
	/**
	 * Message codes exchanged between background callbacks and handler; each case below handles
	 * one code.
	 */
	private final int COMMIT_SUCCESS = 0;				//提交成功
	private final int COMMIT_FAIL = 1;					//提交失败
	private final int REFRESH_TEXT = 2;					//刷新按钮计时
	private final int RESET_TEXT = 3;					//恢复按钮上文字
	private final int SEND_SMS_SUCCESS = 5;				//短信发送成功
	private final int SEND_SMS_FAIL = 6;				//短信发送失败
	
	/**
	 * Built during activity construction, so it runs on the main thread, and every widget change
	 * from timer or network code goes through here.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case COMMIT_SUCCESS:
				// dialog is an inherited field; it is dismissed and cleared before the result is
				// shown.
				if(dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				
				// On success the screen opens login and finishes itself, so Back does not return
				// to this form.
				Intent intent = new Intent(ForgetPwdPhoneActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case COMMIT_FAIL:
				try {
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					String desc = (String) msg.obj;
					// obj is null when the reply had no error_msg, and a null or blank value falls
					// back to the generic network message.
					if(StringUtils.isBlank(desc)){
						desc = "网络不给力";
					}
					showFailedProblem(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case SEND_SMS_SUCCESS:
				Toast.makeText(ForgetPwdPhoneActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
				break;
			case SEND_SMS_FAIL:
				String smsDesc = (String) msg.obj;
				if(smsDesc!=null){
					Toast.makeText(ForgetPwdPhoneActivity.this, smsDesc+"", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ForgetPwdPhoneActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
				}
				// A failed send stops the countdown and re-enables the button, so the user can ask
				// again right away.
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				btn_get_auth_code.setText("获取验证码");
				btn_get_auth_code.setClickable(true);
				btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
				break;
			case REFRESH_TEXT:
				if(btn_get_auth_code != null){
					btn_get_auth_code.setTextColor(Color.GRAY);
					// The label is 60 minus the ticks so far; the first tick runs with no delay,
					// so it shows "59秒后重发", and after 3 ticks it shows "57秒后重发".
					btn_get_auth_code.setText((60-timeCount)+"秒后重发");
				}
				break;
			case RESET_TEXT:
				// Sent by the timer task after its 60th tick, once the countdown has stopped.
				btn_get_auth_code.setText("获取验证码");
				btn_get_auth_code.setClickable(true);
				btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_phone_part_one_layout);
		
		initStutasBar();
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and removeCallbacksAndMessages(null) drops queued
		// messages so none reaches the views after destroy.
		Timer t = timer;
		if(t != null){
			t.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 初始化沉浸式状态栏 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				LayoutParams params = rl_stutas_bar.getLayoutParams();
				params.height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);
		ImageView iv_info = (ImageView) findViewById(R.id.iv_info);
		setViewParams(iv_info, null, null, 706, 64);
		
		RelativeLayout rl_old_phone = (RelativeLayout) findViewById(R.id.rl_old_phone);
		setViewParams(rl_old_phone, null, 20, null, 110);
		
		edt_old_phone = (EditText) findViewById(R.id.edt_old_phone);
		edt_old_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		RelativeLayout rl_auth_code = (RelativeLayout) findViewById(R.id.rl_auth_code);
		setViewParams(rl_auth_code, null, null, null, 110);
		edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
		edt_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		RelativeLayout rl_new_pwd = (RelativeLayout) findViewById(R.id.rl_new_pwd);
		setViewParams(rl_new_pwd, null, null, null, 110);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		btn_get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
		setViewParams(btn_get_auth_code, 540, null, 168, 60);
		btn_get_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		btn_get_auth_code.setOnClickListener(this);
		setOnClickStyle(btn_get_auth_code,btn_get_auth_code,0.8f);
		
		Button btn_save = (Button) findViewById(R.id.btn_save);
		setViewParams(btn_save, null, 60, 670, 90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		btn_save.setOnClickListener(this);
		setOnClickStyle(btn_save,btn_save,0.8f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_save:
			try {
				// Save checks only that both fields are non-blank; the new-password field is not
				// read on this path.
				String oldPhone = edt_old_phone.getText().toString();
				if(StringUtils.isBlank(oldPhone)){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				String authCode = edt_auth_code.getText().toString();
				if(StringUtils.isBlank(authCode)){
					Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent intent = new Intent(ForgetPwdPhoneActivity.this,ForgetPwdPhoneTwoActivity.class);
				// The keys "phoneStr" and "authCodeStr" must match what ForgetPwdPhoneTwoActivity
				// reads.
				intent.putExtra("phoneStr", oldPhone);
				intent.putExtra("authCodeStr", authCode);
				startActivity(intent);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.btn_get_auth_code:
			try {
				String oldPhone = edt_old_phone.getText().toString();
				if(StringUtils.isBlank(oldPhone)){
					Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Requires exactly 11 characters; a 10- or 12-character entry is rejected before
				// any request is made.
				if(oldPhone.length()!=11){
					Toast.makeText(getApplicationContext(), "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				getAuthCode(oldPhone);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		default:
			break;
		}
	}
	
	/** 获取验证码
	 * @param phone
	 */
	private void getAuthCode(String phone){
		logger.debug("getAuthCode() - phone:{}", phone);
		
		// Cancels an earlier countdown, so two timers never increment timeCount at the same time.
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		// The button is disabled and greyed before the request goes out, which blocks repeated
		// taps while it runs.
		btn_get_auth_code.setClickable(false);
		btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_text));
		timeCount = 0;
		// The task cancels its own Timer through this final local, so it stops the right timer
		// even if the field is later replaced or cleared.
		final Timer countdown = new Timer();
		timer = countdown;
		// With a delay of 0 and a period of 1000 ms, tick 1 fires at once and tick 60 comes about
		// 59 s later; that tick cancels the timer and posts RESET_TEXT.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timeCount++;
				handler.sendEmptyMessage(REFRESH_TEXT);
				if(timeCount>=60){
					countdown.cancel();
					handler.sendEmptyMessage(RESET_TEXT);
				}
			}
		}, 0, 1000);
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getAuthCode(phone, Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				
				logger.debug("getAuthCode() - result:{}", result);
				
				// An empty reply posts SEND_SMS_FAIL with no obj, which shows the generic network
				// message.
				if(!StringUtils.isBlank(result)){
					boolean isSuccess = false;
					try {
						JSONObject json = JSONObject.parseObject(result);
						// If parsing fails or the "result" key is missing, the exception is caught
						// and isSuccess stays false, so the reply counts as a failure.
						isSuccess = json.getBoolean("result");
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					if(!isSuccess){
						OperateResult operateResult = null;
						try {
							// On failure the same reply is parsed again as OperateResult, only to
							// pull out error_msg for the toast.
							operateResult = JSONObject.parseObject(result,OperateResult.class);
							logger.debug("getAuthCode() - operateResult:{}", operateResult);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						Message message = new Message();
						message.what = SEND_SMS_FAIL;
						if(operateResult!=null&&operateResult.getError_msg()!=null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}else{
						handler.sendEmptyMessage(SEND_SMS_SUCCESS);
					}
				}else{
					handler.sendEmptyMessage(SEND_SMS_FAIL);
				}
			}
		});
	}
	
	/**
	 * Checks that phone, code and new password are non-blank, then sends them to forgetUserPwd;
	 * the reply is turned into COMMIT_SUCCESS or COMMIT_FAIL for handler.
	 */
	private void authPhone(){
    	String oldPhone = edt_old_phone.getText().toString();
		if(StringUtils.isBlank(oldPhone)){
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String authCode = edt_auth_code.getText().toString();
		if(StringUtils.isBlank(authCode)){
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		String newPwd = edt_new_pwd.getText().toString();
		if(StringUtils.isBlank(newPwd)){
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The password is passed through DecodeUtil.shaEncrypt, so the typed text itself is not
		// handed to forgetUserPwd.
		String newPwdStr = DecodeUtil.shaEncrypt(newPwd);
		
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.forgetUserPwd(oldPhone, authCode, newPwdStr,Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// There is no blank check here; a reply with no readable boolean "result" leaves
				// isSuccess false and ends up as COMMIT_FAIL.
				try {
					logger.debug("updateUserPwd() - result:{}", result);
					boolean isSuccess = false;
					try {
						JSONObject json = JSONObject.parseObject(result);
						isSuccess = json.getBoolean("result");
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					if(!isSuccess){
						OperateResult operateResult = null;
						try {
							operateResult = JSONObject.parseObject(result,OperateResult.class);
							logger.debug("updateUserPwd() - operateResult:{}", operateResult);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						Message message = new Message();
						message.what = COMMIT_FAIL;
						// Without an error_msg, obj stays null and the COMMIT_FAIL case shows the
						// generic network message.
						if(operateResult!=null&&operateResult.getError_msg()!=null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}else{
						handler.sendEmptyMessage(COMMIT_SUCCESS);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
    }

	
}
