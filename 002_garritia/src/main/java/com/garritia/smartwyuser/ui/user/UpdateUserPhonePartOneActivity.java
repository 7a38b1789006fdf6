/*
 * Lays out a phone-change form with phone, code and password rows sized for the screen, plus an
 * optional status-bar spacer. On save, the phone entry must be non-blank and exactly 11 characters
 * and the code entry must be non-blank; the first check that fails shows a toast and stops.
 */
package com.garritia.smartwyuser.ui.user;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改手机号码part one
 * */
public class UpdateUserPhonePartOneActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(UpdateUserPhonePartOneActivity.class);
	
	private EditText edt_old_phone = null;//原手机号
	
	private EditText edt_auth_code = null;//验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_phone_part_one_layout);
		
		// 初始化状态栏
		initStutasBar();
		//初始化控件
		initView();
	}

	/**
	 * Makes the status-bar spacer visible only when translucent bars are enabled and sets its
	 * height to the real status-bar height; exceptions are logged.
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
				// Edited in place before the first layout pass, so no setLayoutParams call is
				// needed.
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
		// COMPLEX_UNIT_PX makes the AdaptiveUtil result count as raw pixels.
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
		
		RelativeLayout rl_new_pwd = (RelativeLayout) findViewById(R.id.rl_new_pwd);
		setViewParams(rl_new_pwd, null, null,null,110);
		// Kept only as a local for sizing; its text is not read by any method here.
		EditText edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		Button btn_get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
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
			getAuthCode();
		default:
			break;
		}
	}
	
	private void getAuthCode(){
	}
	
	/**
	 * 校验原手机号和验证码
	 * */
	private void authPhone(){
		// The checks run in order and return at the first failure, so an empty phone never reaches
		// the length check.
		final String oldPhone = edt_old_phone.getText().toString();
		if(StringUtils.isBlank(oldPhone)){
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		// Only the character count is checked: 11 characters pass, while 10 or 12 show the toast.
		if(oldPhone.length() != 11){
			Toast.makeText(getApplicationContext(), "请输入正常的原手机号码", Toast.LENGTH_SHORT).show();
			
			return;
		}
		
		// Checked only after the phone passes both of its checks.
		final String authCode = edt_auth_code.getText().toString();
		if(StringUtils.isBlank(authCode)){
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
}
