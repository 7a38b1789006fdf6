/*
 * Lets a signed-in user change their password and then signs them out. On save, three input fields
 * are read and checked. The old and new values are then passed through DecodeUtil.shaEncrypt and
 * sent with the stored user id via MallAgent. The reply is parsed into a Message for the handler
 * field, which shows the outcome. On success the handler calls clearUserCacheData, which wipes
 * cached images, the push alias, user, area and lock records and the saved password, then opens
 * LoginActivity and finishes the open activities.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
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
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateUserPasswordActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(UpdateUserPasswordActivity.class);

	/**
	 * The names don't match their use: as authPhone reads them, edt_old_phone holds the old
	 * password, edt_auth_code the new one and edt_new_pwd its confirmation.
	 */
	private EditText edt_old_phone = null;
	private EditText edt_auth_code = null;
	private EditText edt_new_pwd = null;
	//用户信息
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	
	/**
	 * Codes placed in Message.what for handler; the reply callback sends exactly one of these per
	 * reply it gets.
	 */
	private final int COMMIT_SUCCESS = 0; //修改成功
	private final int COMMIT_FAIL = 1; //修改失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_password_layout);
		initStutasBar();
		initView();
		
		// If the lookup throws, the error is only logged and userInfo stays null.
		try {
			userInfoDAO = new UserInfoDAOImpl(this);
			userInfo = userInfoDAO.queryUserInfo();
			logger.debug("onCreate() - userInfo:{}", userInfo);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 初始化状态栏
	 */
	private void initStutasBar(){
		try {
			// The status bar spacer is shown and set to UiUtil.getStatusBarHeight only when the
			// translucent bar flag is on; otherwise it keeps its layout visibility.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView(){
		// 头部：标题
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		// 左上角
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// Font sizes here are given as design values (30, 28) and scaled by
		// AdaptiveUtil.getFontSize against designWidth and dw, then applied in pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);
		
		ImageView iv_info = (ImageView) findViewById(R.id.iv_info);
		setViewParams(iv_info, null, null, 706, 64);
		// 输入内容
		RelativeLayout rl_old_phone = (RelativeLayout) findViewById(R.id.rl_old_phone);
		setViewParams(rl_old_phone, null, 20, null, 110);
		edt_old_phone = (EditText) findViewById(R.id.edt_old_phone);
		edt_old_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		RelativeLayout rl_auth_code = (RelativeLayout) findViewById(R.id.rl_auth_code);
		setViewParams(rl_auth_code, null, null, null, 110);
		edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
		edt_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		RelativeLayout rl_new_pwd = (RelativeLayout) findViewById(R.id.rl_new_pwd);
		setViewParams(rl_new_pwd, null, null, null, 110);
		edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
		edt_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		// 提交按钮
		Button btn_save = (Button) findViewById(R.id.btn_save);
		setViewParams(btn_save, null, 60, 670, 90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
		//添加按钮点击事件
		btn_save.setOnClickListener(this);
		// 给按钮添加点击样式
		setOnClickStyle(btn_save, btn_save, 0.8f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back: // 返回
				this.finish();
				break;
			case R.id.btn_save: // 提交
				authPhone();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 修改用户密码
	 */
	private void authPhone(){
		// Checks run in order: old, new, confirm, then match. The first failure shows a toast and
		// stops, so nothing is sent until all pass; for example "abc" and "abd" stop at the
		// mismatch toast. Blank means StringUtils.isBlank, so empty input is rejected too.
		String old_pwd = this.edt_old_phone.getText().toString();
		if(StringUtils.isBlank(old_pwd)){
			Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
		}else{
			String new_pwd = this.edt_auth_code.getText().toString();
			if(StringUtils.isBlank(new_pwd)){
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			}else{
				//确认新密码
				String confirm_new_pwd = this.edt_new_pwd.getText().toString();
				if(StringUtils.isBlank(confirm_new_pwd)){
					Toast.makeText(getApplicationContext(), "请确认新密码", Toast.LENGTH_SHORT).show();
				}else{
					// Plain String.equals, so the two entries must match exactly, case included.
					if(!new_pwd.equals(confirm_new_pwd)){
						Toast.makeText(getApplicationContext(), "两次密码不一致，请再次确认", Toast.LENGTH_SHORT).show();
					}else{
						//开始网络请求
						String old_pwd_str = null;
						// Only the shaEncrypt results of the old and new passwords go out; the
						// confirmation entry is used only for the local match check.
						String new_pwd_str = null;
						//开始加密处理
						old_pwd_str = DecodeUtil.shaEncrypt(old_pwd);
						new_pwd_str = DecodeUtil.shaEncrypt(new_pwd);
						MallAgent mall_agent = MallAgent.getInstance();
						// The app type is sent as a string made from Contants.APPTYPE_USER by
						// concatenation with an empty string.
						mall_agent.updateUserPwd(userInfo.getUser_id(),
								old_pwd_str,
								new_pwd_str,
								Contants.APPTYPE_USER+"",
								new MallAgent.OnHttpResultListener() {
							@Override
							public void theResult(String result) {
								try {
									logger.debug("updateUserPwd() - result:{}", result);
									// Starts false, so the reply counts as a failure whenever the
									// body fails to parse. A missing "result" key also counts as a
									// failure: getBoolean then yields null, its unboxing throws,
									// and the inner catch keeps false.
									boolean is_success_bool = false;
									try {
										is_success_bool = JSONObject.parseObject(result).getBoolean("result");
									} catch (Exception e) {
										logger.error(e.getMessage(), e);
									}
									
									if(!is_success_bool){
										OperateResult operateResult = null;
										try {
											// On failure the same body is parsed again as
											// OperateResult to get error_msg; msg.obj stays null
											// when that parse fails or the message is absent.
											operateResult = JSONObject.parseObject(result, OperateResult.class);
											logger.debug("updateUserPwd() - operateResult:{}", operateResult);
										} catch (Exception e) {
											logger.error(e.getMessage(), e);
										}
										
										Message msg = new Message();
										msg.what = COMMIT_FAIL;
										if(operateResult!=null && operateResult.getError_msg()!=null){
											msg.obj = operateResult.getError_msg();
										}
										// The result goes to handler as a Message instead of
										// touching views in the callback, so toast and dialog work
										// runs in handleMessage.
										handler.sendMessage(msg);
									}else{
										//请求成功
										handler.sendEmptyMessage(COMMIT_SUCCESS);
									}
								} catch (Exception e) {
									logger.error(e.getMessage(), e);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case COMMIT_SUCCESS:
					// dialog is set to null after closing so a later message skips it.
					if(dialog!=null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					//注销账号
					clearUserCacheData();
					break;
				case COMMIT_FAIL:
					try {
						if(dialog!=null){
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						String show_fail_str = (String)msg.obj;
						// A null or blank obj, as sent when no error_msg was parsed, falls back to
						// the generic network message.
						if(StringUtils.isBlank(show_fail_str)){
							show_fail_str = "网络不给力";
						}
						showFailedProblem(show_fail_str);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
			}
		}
	};
	
	/**
	 * 清理用户数据
	 */
	public void clearUserCacheData(){
		logger.debug("clearUserCacheData() - 清除用户缓存数据");
		//清空缓存图片
		ImageLoader.getInstance().clearMemoryCache();
		// Both the memory and disk image caches are cleared, so images cached for this user are
		// dropped.
		ImageLoader.getInstance().clearDiskCache();
		//取消用户与推送的关联关系
		MyApplication app_conext = (MyApplication)getApplicationContext();
		app_conext.deleteAliasByPush();
		//清除用户帐号信息
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(this);
		userInfoDAO.delUserInfo();
		//清除小区数据
		UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
		userAreaInfoDAO.deleteAreaInfoJson();
		//删除门禁点信息
		LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(this);
		lockDeviceInfoDAO.deleteAllLockDeviceInfo();
		//清空客户密码
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The saved password is overwritten with an empty string rather than removed; commit
		// writes it before the method goes on.
		edit.putString(Contants.USER_PWD, "");
		edit.commit();
		// 恢复到登录页
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is set because the intent is built from the application context,
		// not from this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		//关闭所有页面
		BaseActivity.finishAll();
		// finishAll is called on both base classes so open activities built on either one are
		// closed, leaving the newly started LoginActivity.
		BaseFragmentActivity.finishAll();
	}
	
}
