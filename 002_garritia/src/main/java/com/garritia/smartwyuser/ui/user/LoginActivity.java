/*
 * Runs the login screen. It scales the layout from a 750x1334 design to the device and restores a
 * saved user name and hashed password from shared preferences. When both exist it logs in
 * automatically; otherwise it clears the cached user, area and lock tables. Manual and automatic
 * logins both go through startDialog, which shows a progress dialog and calls startLogin; the
 * MallAgent callback parses the reply, stores the user and areas, sets the global token and area
 * id, saves credentials and then posts one of three codes to handler. The handler closes the
 * progress dialog and either shows an alert or opens StartActivity.
 */
package com.garritia.smartwyuser.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.LockDeviceInfoDAO;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.net.RestApiHttpClient;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.GuideActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click listener for the login button and the register and find-password rows; see
 * onClick.
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(LoginActivity.class) ;

	/**
	 * Intent extra keys: LOGIN_TAG carries an int where -1 means a forced return to login, and
	 * LOGIN_INFO carries the message to show in that case.
	 */
	public static final String LOGIN_TAG="loginTag";
	public static final String LOGIN_INFO="loginInfo";
	/**
	 * Extra key read by initIntent for the push message type; -1 when absent.
	 */
	public static final String MSG_TYPE = "msg_type" ;

	//设计图宽高
	public int designWidth = 750;
	/**
	 * Reference layout size in pixels that every number passed to setViewParams and
	 * AdaptiveUtil.getFontSize is measured against.
	 */
	public int designHeight=1334;
	//屏幕宽高
	public int dw=0;
	/**
	 * Real screen size, filled in onCreate before initView runs, because setViewParams and the
	 * font sizes scale by it; zero until then.
	 */
	public int dh=0;
	/**
	 * Codes sent to handler by startLogin; each selects one branch of handleMessage.
	 */
	private static final int LOGINFAILED=0;
	private static final int LOGINSUCCESS=1;
	private static final int LOGINFAILED_NOT_NETWORK=2;
	
	private EditText edt_logincount = null ;
	private EditText edt_loginpsw = null ;
	
	/**
	 * Progress dialog of the login in flight; set back to null whenever it is closed, so a null
	 * check tells whether one is open.
	 */
	private BufferDialog dialog = null;
	/**
	 * Builder of the failure alert currently showing, or null; showFailedProblem skips new
	 * messages while it is set.
	 */
	private AlertDialog.Builder adialog = null;
	/**
	 * Set by the login callback and read right after it to pick the success or failure message.
	 */
	private boolean isLoginResult = false ;
	//当前登陆用户信息
	private UserInfoDAO userInfoDAO = null;
	//登录错误信息
	private String desc = "请检查网络" ;
	//用户信息数据结构	
	private UserInfoJson info = null ;
	private SharedPreferences sp;
	/**
	 * Holds the IS_FIRST_LAUNCH preference; blank means the guide screen has not run yet.
	 */
	private String isFirst = "OK" ;
	/**
	 * Value of the PUSH_MAIN_ACTION extra, passed on to StartActivity after a successful login.
	 */
	private String pushMainPara = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Contants.IS_SHOW_TRANSLUCENT_BARS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// Must come before initView, since the layout scaling and font sizes use these sizes.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		setContentView(R.layout.login_layout);
		// Runs after setContentView because it looks up a view in the inflated layout.
		initStutasBar();
		
		sp =getSharedPreferences(Contants.SP_FILE_NAME_USER, Activity.MODE_PRIVATE);
		String userNameOld = sp.getString(Contants.USER_NAME, null);//获取用户之前输入的用户名
		// Stored only after a successful login, and holds the value already passed through
		// DecodeUtil.shaEncrypt, so it is sent as-is on auto-login.
		String userPwdOld = sp.getString(Contants.USER_PWD, null);//获取用户之前登录时保存的SHA加密密码
		
		isFirst = sp.getString(Contants.IS_FIRST_LAUNCH, null);
		//引导页
		if (StringUtils.isBlank(isFirst)) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			this.finish();
		} else {
			initView();
			Intent intentN = getIntent();
			// 0 when the extra is missing; only -1 is acted on below.
			int loginTag = intentN.getIntExtra(LOGIN_TAG, 0);
			pushMainPara = intentN.getStringExtra("PUSH_MAIN_ACTION") ;

			//恢复推送服务
			JPushInterface.resumePush(getApplicationContext());
			
			userInfoDAO = new UserInfoDAOImpl(this);
			// Loads the cached user into info; convertUser replaces it after a successful login.
			this.info = userInfoDAO.queryUserInfo();
			//恢复推送服务
			JPushInterface.resumePush(getApplicationContext());
			// Auto-login needs both values; with either missing, the cached tables are cleared and
			// the user must log in by hand.
			if (StringUtils.isBlank(userNameOld) || StringUtils.isBlank(userPwdOld)) {//用户之前名或用户密码为空的情况下，先清除缓存里的所有用户数据
				clearUserCacheData();
			} else {
				edt_logincount.setText(userNameOld);
				edt_logincount.setSelection(userNameOld.length()) ;
				// The stored password is already hashed, so it is not hashed again here, unlike
				// the button path in onClick.
				startDialog(userNameOld, userPwdOld);
			}
			
			// Fills the name even when only the password was missing, so the user does not retype
			// it.
			if(!StringUtils.isBlank(userNameOld)){
				edt_logincount.setText(userNameOld);
				edt_logincount.setSelection(userNameOld.length()) ;
			}
			
			// The default text covers the case where the sender passed no LOGIN_INFO.
			if(loginTag==-1){
				String info=intentN.getStringExtra(LOGIN_INFO);
				if(StringUtils.isBlank(info)){
					info="您的登陆信息已过期，请重新登陆";
				}
				showFailedProblem(info);
				
				MyApplication appContext = (MyApplication) this.getApplicationContext();
				//清除推送别名
				appContext.deleteAliasByPush();
			}
		}

	}
	
	/**
	 *  --清除用户缓存数据
	 */
	public void clearUserCacheData() {
		// Called from onCreate when saved credentials are incomplete; each DAO is built with this
		// activity as its context.
		logger.debug("clearUserCacheData() - 清除用户缓存数据") ;
		
		//清除用户表数据
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(this);
		userInfoDAO.delUserInfo();
		
		//清除用户区域信息表数据
		UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
		userAreaInfoDAO.deleteAreaInfoJson();
		
		//清除用户绑定的智能锁表数据
		LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(this);
		lockDeviceInfoDAO.deleteAllLockDeviceInfo();
	}
	
	/**
	 * Logs the MSG_TYPE extra, or that the intent is null; it returns false in both cases.
	 */
	private boolean initIntent(Intent intent) {
		boolean result = false ;

		if (intent != null) {
			int msgType = intent.getIntExtra(MSG_TYPE, -1) ;//获取推送消息的类型
			logger.debug("initIntent() - msgType:{}", msgType) ;
		} else {
			logger.debug("initIntent() - intent is null.") ;
		}

		return result ;
	}
	
	/**
	 *  --状态栏初始化
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// The spacer is shown only when translucent bars are on, sized to the status bar
				// height so content starts below it; any exception here is logged and ignored.
				RelativeLayout rl_stutas_bar = (RelativeLayout) this.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 控件初始化
	 */
	private void initView()	{
		ImageView img_login_top_bg = (ImageView) findViewById(R.id.img_login_top_bg) ;
		// Numbers are design pixels on the 750x1334 layout; a null leaves that margin or size
		// unchanged.
		setViewParams(img_login_top_bg, null, null, null, 621) ;
		// An APP_TAG_LOCK of 20 picks a different header image; any other value uses the default.
		if(MyApplication.APP_TAG_LOCK == 20){
			img_login_top_bg.setBackgroundResource(R.drawable.img_login_top_bg_yilin) ;
		}else{
			img_login_top_bg.setBackgroundResource(R.drawable.img_login_top_bg) ;
		}
		
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head) ;
		setViewParams(rl_head, null, null, null, 100) ;
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title) ;
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(30, designWidth, dw)) ;
		
		RelativeLayout lin_logincount = (RelativeLayout)findViewById(R.id.rel_logincount);
		setViewParams(lin_logincount, null, 50, null, 110) ;
		
		edt_logincount = (EditText) findViewById(R.id.edt_logincount) ;
		edt_logincount.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(26, designWidth, dw)) ;
		setViewParams(edt_logincount, 22, null, null, 110) ;
		
		edt_logincount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// Checks only when focus leaves the field: a non-empty entry whose length is not
				// 11 shows a toast, e.g. "1380013" (7 characters) warns while an empty field does
				// not. The entry is not blocked.
				if(!hasFocus){
					try {
						String phone = edt_logincount.getText().toString();
						if (phone != null && phone.length() > 0 && phone.length() != 11) {
							Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				
				}
			}
		});
		
		
		ImageView img_logincount=(ImageView) findViewById(R.id.img_logincount);
		setViewParams(img_logincount, 62, null, 32, 49) ;
		
		ImageView img_user_line=(ImageView) findViewById(R.id.img_user_line);
		// Only width is given, so setViewParams takes its single-dimension branch and scales width
		// alone.
		setViewParams(img_user_line, 50,20,640, null) ;
		
		RelativeLayout lin_loginpsw=(RelativeLayout)findViewById(R.id.rel_loginpsw);
		setViewParams(lin_loginpsw, null, null, null, 110) ;
		
		ImageView img_loginpsw=(ImageView) findViewById(R.id.img_loginpsw);
		setViewParams(img_loginpsw, 62, null, 32, 49) ;
		
		ImageView img_psw_line=(ImageView) findViewById(R.id.img_psw_line);
		setViewParams(img_psw_line, 50,20,640, null) ;
		
		
		edt_loginpsw = (EditText) findViewById(R.id.edt_loginpsw) ;
		edt_loginpsw.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(26, designWidth, dw)) ;
		setViewParams(edt_loginpsw, 22, null, 500, 110) ;
		
		Button btn_login = (Button)findViewById(R.id.btn_login) ;
		// Width and height both given, so the button keeps its 585:100 ratio; see setViewParams.
		setViewParams(btn_login, null, 120, 585, 100) ;
		btn_login.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(30, designWidth, dw)) ;
		btn_login.setOnClickListener(this);
		
		RelativeLayout rl_other = (RelativeLayout) findViewById(R.id.rl_other) ;
		setViewParams(rl_other, null, 1180, null, 100) ;
		
		RelativeLayout rl_register = (RelativeLayout) findViewById(R.id.rl_register) ;
		setViewParams(rl_register, null, null, 200, 100) ;
		rl_register.setOnClickListener(this);
		TextView tv_register_text = (TextView) findViewById(R.id.tv_register_text) ;
		tv_register_text.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(28, designWidth, dw)) ;
		
		ImageView iv_line = (ImageView) findViewById(R.id.iv_line) ;
		setViewParams(iv_line, 20, null, null, 40) ;
		
		RelativeLayout rl_find_user_pwd = (RelativeLayout) findViewById(R.id.rl_find_user_pwd) ;
		setViewParams(rl_find_user_pwd, 20, null, 200, 100) ;
		rl_find_user_pwd.setOnClickListener(this);
		TextView tv_find_user_pwd = (TextView) findViewById(R.id.tv_find_user_pwd) ;
		tv_find_user_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX , AdaptiveUtil.getFontSize(28, designWidth, dw)) ;
	}
	
	/**
	 * 分发APP标识
	 * 
	 */
	private void appDistribution(final String userId) {
		// Reports the login to MallAgent with the app type and the tag OWNER_LOGIN; the reply is
		// only logged and does not affect the login result.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_LOGIN", "", new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {

				logger.debug("appDistribution() - result:{}", result);

			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//登录按钮
			case R.id.btn_login:{
				// The password is read raw here and hashed before it is sent or stored.
				String userName = edt_logincount.getText().toString() ;
				String passWord = edt_loginpsw.getText().toString() ;
				//判断输入信息是否为空
				if(checkInput(userName,passWord)){
					//对用户输入的密码进行SHA加密后再传给服务端，本地也只保存加密后的密码
					startDialog(userName, DecodeUtil.shaEncrypt(passWord)) ;
				}
			}
			break;
			
			//跳转到用户注册界面
			case R.id.rl_register:{
				// Register and find-password both finish this screen, so coming back to login
				// means starting it again.
				Intent intent = new Intent(this, RegisterActivity.class) ;
				startActivity(intent);
				this.finish();
			}
			break;
			
			//跳转到找回密码界面
			case R.id.rl_find_user_pwd:{
				Intent intent = new Intent(this, ForgetPwdPhoneActivity.class) ;
				startActivity(intent);
				this.finish();
			}
				break;
			
			default:
				break;
		}
	}

	/**
	 *  --发送登录请求
	 * @param userName
	 * @param passWord
	 */
	private void startLogin( final String userName,final String passWord){
		try {
			// With no network the progress dialog is closed here and handler shows only the
			// no-network alert, so MallAgent is not called.
			if(!Network.isAvailable(LoginActivity.this)) {
				if (dialog != null) {
					dialog.dismiss(); // dissmiss the dialog
					dialog.cancel(); // cancel dialog
					dialog = null;
				}
				if(handler!=null)
				    handler.sendEmptyMessage(LOGINFAILED_NOT_NETWORK);
			}else{
				MallAgent mallAgent = MallAgent.getInstance() ;
				mallAgent.login(userName, passWord, Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
					
					@Override
					public void theResult(String result) {
						logger.debug("startLogin() - result received");
						// Reset for each reply so a failure without server text falls back to the
						// network hint.
						desc = "请检查网络";
						
						if (CommonUtil.isNotEmptyString(result)) {
							OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
							logger.debug("startLogin() - operateResult:{}",operateResult);
							// The same JSON string is parsed three times: as OperateResult for the
							// code, as UserInfoJson for the user fields, and as a raw object for
							// the area_info array.
							if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
								UserInfoJson user = JSONObject.parseObject(result, UserInfoJson.class); 
								//设置密码
								user.setUserPwd(passWord);
								logger.debug("startLogin() - userType:{}",user.getUser_type());
								// Type 5 turns on visitor mode and is kept; any other type is
								// overwritten with Contants.APPTYPE_USER.
								if(user.getUser_type() == 5)
									MyApplication.setVisitoMode(true) ;
								else{
									user.setUser_type(Contants.APPTYPE_USER) ;
									MyApplication.setVisitoMode(false) ;
								}
								
								// 获取用户的APP信息
								appDistribution(user.getUser_id());
								
								String area_id = "" ;
								JSONObject jsonData = JSONObject.parseObject(result);
								JSONArray jsonList = jsonData.getJSONArray("area_info");
								// When area_info is absent or empty, the user gets no area list,
								// AREA_ID keeps its earlier value and the white-list query gets an
								// empty area id.
								if(jsonList != null && jsonList.size() > 0) {
									List<AreaInfoJson> areaInfoJsons = new ArrayList<AreaInfoJson>();
									for (int i = 0; i < jsonList.size(); i++) {
										AreaInfoJson areaInfoJson = jsonList.getObject(i, AreaInfoJson.class);
										areaInfoJsons.add(areaInfoJson);
										
										logger.debug("startLogin() - areaInfoJson:{}", areaInfoJson) ;
									}
									user.setAreaInfoJsons(areaInfoJsons);
									
									if (areaInfoJsons != null && areaInfoJsons.size() > 0 ) {
										// Only the first area becomes the global request area;
										// e.g. areas [A, B] set AREA_ID to the id of A.
										RestApiHttpClient.AREA_ID = areaInfoJsons.get(0).getArea_id() ;
										area_id = areaInfoJsons.get(0).getArea_id() ;
									}
								}
								
							
								
								logger.debug("startLogin() - user:{}", user);
								//将用户信息入库
								boolean convertRes=convertUser(user,passWord);
								if(convertRes){
									// The global token is set only after the user row is written;
									// later RestApiHttpClient requests use it.
									RestApiHttpClient.ACCESS_TOKEN = user.getAccess_token() ;
				
									//当用户登录成功时，缓存用户名
									SharedPreferences.Editor edit = sp.edit() ;
									// Credentials are saved only here, after success, which is
									// what lets onCreate auto-login next time.
									edit.putString(Contants.USER_NAME, userName) ;
									edit.putString(Contants.USER_PWD, passWord) ;
									edit.commit() ;
									isLoginResult = true;
									logger.debug("登陆成功");
									//设置推送别名
									MyApplication appContext = (MyApplication) LoginActivity.this.getApplicationContext();
									
									appContext.setAliasByPush(user.getPush());
									
									//获取七牛云上传凭证
									appContext.getQiNiuUpToken();
									appContext.getDeviceWhiteList(area_id) ;//获取门锁白名单
								}else{
									logger.debug("登陆失败");
									desc=operateResult.getError_msg();
									isLoginResult = false;
								}
							}
							// Runs after the success branch too, so desc becomes the server's
							// error_msg whenever a result object was parsed.
							if(operateResult != null){
								desc = operateResult.getError_msg();
							}
						} else {
							logger.debug("登陆失败");
							isLoginResult = false;
						}
						// handler is bound to the thread that built the activity, so the dialogs
						// are handled there rather than on the callback's thread.
						if(isLoginResult){
							if(handler!=null)
					    	    handler.sendEmptyMessage(LOGINSUCCESS);
						}else{
							if(handler!=null)
							    handler.sendEmptyMessage(LOGINFAILED);
						}	
		
					}
				});
			}
			
		}catch (Exception e){
			// Any exception while starting the request is only logged; no handler message is sent
			// for it.
			logger.error(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Shows the bottom-anchored progress dialog, then starts the request; the request is sent even
	 * if building the dialog fails. The timeout listener shows its alert through
	 * showFailedProblem.
	 */
	private void startDialog(String userName,String passWord){
		try {
			dialog = BufferDialog.createProgressDialog(
					this,
					5000,
					R.string.net_login,
					new BufferDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem("请求超时，登陆失败");
						}
					});
			dialog.setCanceledOnTouchOutside(false); 
			WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
			// With gravity BOTTOM, y is the offset up from the bottom edge, here 100 pixels.
			params.y = 100;  //设置Dialog距离底部的距离
			dialog.getWindow().setAttributes(params); 
			dialog.show();
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
        startLogin(userName,passWord) ;
	}
	
	/**
	 *  --判断用户输入值是否符合规则
	 * @param userName
	 * @param passWord
	 * @return
	 */
	private boolean checkInput(String userName,String passWord){
		boolean result = false;
		
		// The name is checked first, so with both fields empty only the name toast appears.
		if(userName == null || "".equals(userName)){
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show() ;
		}else if(passWord == null || "".equals(passWord)){
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show() ;
		}else{
			result = true ;
		}
		return result ;
	}
	
	/**
	 *  --返回键监听事件
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key on to the default handling.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
        	finish() ;        	
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void showFailedProblem(String msg){
    	logger.debug("showFailedProblem() - msg:{}",msg) ;

    	// Only one alert at a time: while adialog is set, a further message, e.g. a timeout after
    	// a failure, is only logged. Pressing the button clears it so the next failure can show.
    	if(adialog == null){
    		try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								adialog = null;
							}
						});
				adialog.show();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
    	}
    	
    }
    
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// API 11 is where the Builder constructor that takes a theme first exists; older systems
		// get the default theme.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}
	/**
	 * Created with the activity on the main thread, so messages posted from the login callback are
	 * handled there. The two login results close the progress dialog first; the no-network case
	 * skips that because startLogin already closed it.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// handler登录失败
			case LOGINFAILED: {
				try {
					if (dialog != null) {
						dialog.dismiss(); // dissmiss the dialog
						dialog.cancel(); // cancel dialog
						dialog = null;
					}
					
					// desc holds the server message or the network hint set in the callback.
					showFailedProblem("登录失败　"+desc);
					
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			break;
			// handler登录成功
			case LOGINSUCCESS: {
				try {
					if (dialog != null) {
						dialog.dismiss(); // dissmiss the dialog
						dialog.cancel(); // cancel dialog
						dialog = null;
					}
					showNextActivity();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			break;
			case LOGINFAILED_NOT_NETWORK:{
				try {
					showFailedProblem("登陆失败，网络无连接，请检查网络");
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
			break;
			}
		}
	};

	/**
	 * Finishes login so Back from the next screen does not return here.
	 */
	private void showNextActivity() {
		Intent intent = new Intent(this, StartActivity.class);
		intent.putExtra("PUSH_MAIN_ACTION",pushMainPara);
		startActivity(intent);
		this.finish();
	}
	
	/**
	 *  --解析并持久化到数据库
	 * @param user
	 * @param pass
	 * @return
	 */
	private boolean convertUser(UserInfoJson user,String pass){
		// Writes the user row, then each area in order through UserAreaInfoDAO; an exception in
		// either is logged. startLogin uses the returned flag to decide whether to set the token
		// and save credentials.
		try {
			// Also replaces the user loaded in onCreate, so info reflects the new login.
			info = user;
			info.setUserPwd(pass);
			userInfoDAO.insertUserInfo(info);
			if(info.getAreaInfoJsons() != null && info.getAreaInfoJsons().size() > 0) {
				UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
				for (int i = 0; i < info.getAreaInfoJsons().size(); i++) {
					userAreaInfoDAO.insertUserAreaInfo(info.getAreaInfoJsons().get(i));//存入数据库
				}
				return true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return true;
	}
	
	/**
	 * 设置View参数
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
				
		// The view must sit in a RelativeLayout, since its params are cast to
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		
		if(lp == null) {
			lp = (RelativeLayout.LayoutParams) new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
								
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}

		// With both sizes, the smaller of the two scale factors is applied to both, keeping the
		// design aspect ratio: if width scales by 1.44 and height by 1.35, d is 1.35 and a 585x100
		// design box becomes 789x135.
		if (width != null && height != null) {

			// 宽比较
			int wid = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
			// Multiplying by 1.0f makes the division floating point; integer division would cut
			// the ratio to a whole number.
			float d = 1.0f * wid / width;

			// 高比较
			int hei = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
			float h = 1.0f * hei / height;

			d = d < h ? d : h;
			lp.width = (int) (width * d);
			lp.height = (int) (height * d);

		} else {
			// With one dimension, it is scaled on its own axis and the other keeps its current
			// value.
			if (width != null) {
				int wid = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
				lp.width = wid;
			}
			if (height != null) {
				int hei = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
				lp.height = hei;
			}
		}

		view.setLayoutParams(lp);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity without being consumed by a child hides the
		// keyboard.
		hideInput();
		return super.onTouchEvent(event);
	}
	/**
	 * 隐藏输入法
	 */
	public void hideInput() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when nothing has focus; the resulting exception is
			// ignored and the keyboard is left as it is.
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}
	}
	
}
