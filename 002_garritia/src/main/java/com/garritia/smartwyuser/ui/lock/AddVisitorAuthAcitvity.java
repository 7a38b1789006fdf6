/*
 * Runs a screen where a resident creates a visitor pass from a form holding the visitor's name,
 * phone, visit date and an optional photo. Submitting without a photo asks the server for a QR
 * token. Submitting with a photo uploads the image as a string for face recognition. A chosen or
 * captured photo is rotated, downsampled and saved as JPEG on a worker thread, and its path is
 * kept in curFilePath; that field decides which request the submit button sends. Network callbacks
 * and the worker thread reach the UI only by posting codes to handler. On success, handler opens a
 * pass dialog whose image can be shared through OnekeyShare.
 */
package com.garritia.smartwyuser.ui.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.DateUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PathUtils;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.ProviderPathUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.PhotoPicPopupWindow;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.WheelPopupWindow;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;
import com.garritia.smartwyuser.view.CustomAffirmAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 
 * 功能描述: 新增访客授权界面
 */

public class AddVisitorAuthAcitvity extends BaseActivity implements OnClickListener {
	public static final String EDIT_IMAGE_PATH = "NewImagePath";
	public static final int EDIT_IMAGE_REQUEST_CODE = 99;
	public static final String IMAGEFILEPATH = "ImageFilePath";
	public static final String IMAGE_PATH = "image_path";
	
	/**
	 * Shared by every instance. Network callbacks and the photo worker thread also log through it.
	 */
	private static Logger logger = LoggerFactory.getLogger(AddVisitorAuthAcitvity.class);// 日志
	
	private EditText edt_name,edt_phone,edt_date=null;
	private ImageView iv_photo=null;
	
	/**
	 * Path of the processed JPEG, written by uploadPhoto on the worker thread and reset by
	 * clearUIData. When it is blank, submitting takes the QR-code path; otherwise it takes the
	 * photo upload path.
	 */
	private String curFilePath=null;// 当前路径
	/**
	 * Re-read from the DAO before each submit. handler also reads the first area entry from it to
	 * build the pass address.
	 */
	private UserInfoJson userInfo=null;
	private UserInfoDAO userInfoDAO=null;
	
	/**
	 * Pass dialog built in the COMMIT_SUCCESS_CODE case. Only the reference is dropped in
	 * onDestroy.
	 */
	private CustomAffirmAlertDialog affirmAlertDialog=null;
	
	/**
	 * Message codes read by handler's switch; each must stay distinct, or two cases would collide.
	 */
	private final int COMMIT_SUCCESS = 0;// 提交成功
	private final int COMMIT_FAIL = 1;// 提交失败
	
	private final int REFRESH_LIST = 4;// 刷新预约记录
	
	private final int COMMIT_SUCCESS_CODE = 5;// 提交验证码成功
	private final int COMMIT_FAIL_CODE = 6;// 提交验证码失败
	private final int SHOW_IV_PHOTO=7;// 显示照片
	
	private final int REQUEST_TIMEOUT=8;// 请求超时
	
	/**
	 * Written by compressImage on the worker thread and read on the main thread in the
	 * SHOW_IV_PHOTO and REQUEST_TIMEOUT cases.
	 */
	private Bitmap showBitMap=null;
	/**
	 * Pass image handed back when the dialog is confirmed. It is recycled in onDestroy and not
	 * before.
	 */
	private Bitmap shareBitmap=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_visitor_auth_layout);
		// Must run after setContentView, because it looks up the status-bar spacer view in that
		// layout.
		initStutasBar();// 初始化菜单栏
		userInfoDAO=new UserInfoDAOImpl(this);
		// May be null here; handler later calls getAreaInfoJsons on it without a null check.
		userInfo=userInfoDAO.queryUserInfo();
		initView();
		
		MallAgent mallAgent = MallAgent.getInstance();
		// Reports the OWNER_INVITE tag for the current uid; the result is only logged and nothing
		// depends on it.
		mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER+"", "OWNER_INVITE", "",new MallAgent.OnHttpResultListener() {

				@Override
				public void theResult(String result) {
					logger.debug("appDistribution() - result:{}",result);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Recycled only after super.onDestroy, and only if a pass was confirmed. Nulling the
			// field afterwards stops any later use of the recycled bitmap.
			if (shareBitmap != null) {
				shareBitmap.recycle();
				shareBitmap = null;
			}
			if (affirmAlertDialog != null) {
				affirmAlertDialog =null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Reads the application label through its string resource id. Any failure, such as a label
	 * that is not a string resource, is caught and returns null, which showShare replaces with a
	 * fixed title.
	 */
	public static String getAppName(Context context) 
    {
            String appName = null;
            try {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo =  packageManager.getPackageInfo(
                            context.getPackageName(), 0);
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    appName = context.getResources().getString(labelRes);
            } catch (Exception e) 
            {
                    e.printStackTrace();
            }
            return appName;
    }
	
	
	
	
	/**
	 * Resets the form to empty, including the date, so the next submit must pick a date again. It
	 * also clears the photo and curFilePath, which sends the next submit down the QR-code path.
	 */
	private void clearUIData(){
		try {
			
			edt_name.setText("");
			edt_phone.setText("");
			edt_date.setText("");
			
			iv_photo.setImageBitmap(null);
			curFilePath = null;
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}// clearUIData() end

	/**
	 * Created during construction on the main thread, so handleMessage runs there. This is why
	 * callbacks from MallAgent and the photo worker thread post codes here instead of touching
	 * views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:
				try {
					// dialog is the progress dialog inherited from the base class and opened by
					// startDialog before each request. Each result case closes it and drops the
					// reference.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}					
					Toast.makeText(getApplicationContext(),
							"申请成功", Toast.LENGTH_SHORT).show();
					clearUIData();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			case COMMIT_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}	
					String error=(String)msg.obj;
					// A failure message with no server error text, whether null or blank, falls
					// back to a generic network message.
					if(StringUtils.isBlank(error)){
						error="网络不给力";
					}
					Toast.makeText(getApplicationContext().getApplicationContext(),
							error, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			case COMMIT_SUCCESS_CODE:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}					
					Toast.makeText(getApplicationContext(),
							"申请成功", Toast.LENGTH_SHORT).show();
					// The address joins the first area's name and its room display name, with
					// blank parts becoming empty. For example, area "A" with room "1-101" gives
					// "A1-101". With no area entries the address is just the prefix.
					String areaString="";
			    	if(userInfo.getAreaInfoJsons()!=null&&userInfo.getAreaInfoJsons().size()>0){
			    		AreaInfoJson areaInfoJson=userInfo.getAreaInfoJsons().get(0);// 默认把第一条的房间数据取出来
			    		if(areaInfoJson!=null){			    				
				    		String areaName=areaInfoJson.getArea_name();
				    		if(StringUtils.isBlank(areaName)){
				    			areaName="";
				    		}
				    		String displayName=areaInfoJson.getDisplay_room_name();
				    		if(StringUtils.isBlank(displayName)){
				    			displayName="";
				    		}
				    		areaString=areaName+displayName;
			    		}
			    	}
			    	// arg1 is 2 when the message comes from the photo upload, and then obj holds
			    	// the local photo path. It is 0, the Message default, when it comes from the
			    	// QR request, and then obj holds the server token.
			    	int type=msg.arg1;
			    	String token=(String)msg.obj;
			    	logger.debug("handle - token:{}",token);
					// Title and date come from the live form fields. This case must therefore run
					// before COMMIT_SUCCESS clears them, which the send order in addAuth ensures.
					String title = "尊敬的访客"+edt_name.getText().toString();
					String contentDate = "欢迎于"+edt_date.getText().toString();
					String contentAddress = "到访"+areaString;
					String info="温馨提示：请将二维码对准门禁识别探头";
					// Only type 2 switches the hint to face recognition; any other type keeps the
					// QR-code hint.
					if(type==2){
						info="温馨提示：人脸识别时对准门禁识别探头";
					}
					affirmAlertDialog=new CustomAffirmAlertDialog(
							AddVisitorAuthAcitvity.this,
							title,
							contentDate,
							contentAddress,
							info,
							token, type, 0);
					affirmAlertDialog.setAlertDialogListener(new CustomAffirmAlertDialog.CustomAffirmAlertDialogListener() {						
						@Override
						public void onConfirmClick(Bitmap bitmap) {
							// The bitmap is kept so onDestroy can recycle it once sharing is done.
							shareBitmap=bitmap;
							showShare(bitmap);
						}
						
						@Override
						public void onCancelClick() {
							
						}
						
						@Override
						public void onCloseClick() {
							// Closing the pass dialog resets the form for the next visitor.
							clearUIData();
						}
					});					
					affirmAlertDialog.show();				
					
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			case COMMIT_FAIL_CODE:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}	
					String error=(String)msg.obj;
					if(StringUtils.isBlank(error)){
						error="网络不给力";
					}
					Toast.makeText(getApplicationContext().getApplicationContext(),
							error, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			case SHOW_IV_PHOTO:
				try {
					// Both checks matter: the bitmap is null until a decode succeeds, and the view
					// is null if the layout lookup failed.
					if(showBitMap!=null&&iv_photo!=null){
						iv_photo.setImageBitmap(showBitMap);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				break;
			// Reached either when the 5000 ms timer in showLoadDialog fires or when uploadPhoto
			// finishes, whichever comes first. It closes the loading dialog and cancels the timer,
			// then shows whatever preview is ready. A second arrival finds both fields null and
			// only redraws the preview.
			case REQUEST_TIMEOUT:
				try{
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog=null;
					}
					if (timerDialog != null) {			
						timerDialog.cancel();
						timerDialog = null;
					}						
				}catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
				try {
					if(showBitMap!=null&&iv_photo!=null){
						iv_photo.setImageBitmap(showBitMap);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(),e);
				}
			}			
		}
	}; // handle end

	// #############################################################
	// 标题栏背景和状态栏等高
	private void initStutasBar() {
		try {
			// Only when translucent bars are on does the spacer become visible and take the
			// status-bar height in pixels.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar=(RelativeLayout)findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(RelativeLayout.VISIBLE);
				ViewGroup.LayoutParams lp2 = rl_stutas_bar.getLayoutParams();
				lp2.height = UiUtil.getStatusBarHeight(getApplicationContext());// 状态栏
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}// initStutasBar() end
	
	// ##############################UI界面初始化
	private void initView() {
		// ############################标题
		ImageView iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
		// Sizes are given as design-width pixels to the base class helper, which adapts them to
		// the screen width dw.
		setViewParams(iv_top_bg, null, null, null, 711);

		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(32, designWidth, dw));
		
		RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		setViewParams(rl_history, 570, null, 140, 90);
		rl_history.setOnClickListener(this);
		
		TextView tv_history = (TextView) findViewById(R.id.tv_history);
		tv_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(25, designWidth, dw));
		
		setOnClickStyle(rl_history, tv_history, 0.8F);

		// ############################内容
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 200, 655, 729);	
		
		// One adapted size shared by the three input fields so they stay the same size.
		int textSize = AdaptiveUtil.getFontSize(26, designWidth, dw);
		// 访客姓名
		RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		setViewParams(rl_name, null, 190, 484, 88);
		edt_name=(EditText)findViewById(R.id.edt_name);
		edt_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// 访客电话
		RelativeLayout rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		setViewParams(rl_phone, null, 30, 484, 88);
		edt_phone=(EditText)findViewById(R.id.edt_phone);
		edt_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// 日期
		RelativeLayout rl_date = (RelativeLayout) findViewById(R.id.rl_date);
		setViewParams(rl_date, null, 30, 484, 88);
		edt_date=(EditText)findViewById(R.id.edt_date);
		edt_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);		
		// The date field opens the wheel picker when tapped instead of taking typed input.
		edt_date.setOnClickListener(this);
		// 设置今天
		edt_date.setText(DateUtil.dateToStringShort(new java.util.Date(System.currentTimeMillis())));
		
		//提交
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 50, 540, 108);
		rl_button.setOnClickListener(this);

		TextView tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil
				.getFontSize(28, designWidth, dw));
		setViewParams(tv_button, null, 25, null, null);
		
		setOnClickStyle(rl_button, rl_button, 0.8F);
		
		
		RelativeLayout rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		setViewParams(rl_photo, null, 105, 195, 196);
		rl_photo.setOnClickListener(this);
		// 照片
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		setViewParams(iv_photo, null, null, 195, 196);
		
		ImageView iv_camera=(ImageView) findViewById(R.id.iv_camera);
		setViewParams(iv_camera, 130, 130, 56, 56);
		
		
	}// initView() end

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_button:{
			MallAgent mallAgent = MallAgent.getInstance();
			// Reports a commit tag before any checks run, so it is sent even when validation later
			// stops the request.
			mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER+"", "OWNER_INVITE_COMMIT", "",new MallAgent.OnHttpResultListener() {
				
					@Override
					public void theResult(String result) {
						logger.debug("appDistribution() - result:{}",result);
					}
				});
			// curFilePath is non-blank only after a photo has been processed and before the form
			// is cleared.
			if(StringUtils.isBlank(curFilePath)){
				addAuthQrCode();// 产生二维码
			}else{
				addAuth();// 非二维码
			}			
		}
			break;
		case R.id.rl_photo:
			createPhotoPop();
			break;	
		case R.id.rl_history:{
			Intent intent = new Intent(this,
					VisitorAuthListActivity.class);
			startActivity(intent);	
		}
			break;
		case R.id.rl_date:
		case R.id.edt_date:
			logger.debug("onClick() - 日期.");
			createBirthDayPop();
			break;
		default:
			break;
		}
	}// onClick(View v) end
	
	// #############################################################
	// 申请点击事件
	private void addAuth(){
		try{
			// The photo path needs a processed photo; without one it stops here before any
			// request.
			if (StringUtils.isBlank(curFilePath)) {
				Toast.makeText(getApplicationContext(),
						"请选择访客照片", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String name=edt_name.getText().toString();
			if(StringUtils.isBlank(name)){
				name="";
			}
			
			String phone=edt_phone.getText().toString();
			if(StringUtils.isBlank(phone)){
				phone="";
			}else{
				// The phone is optional, but if entered it must be exactly 11 characters; only the
				// length is checked.
				if(phone.length()!=11){
					Toast.makeText(getApplicationContext(),
							"请输入正确的访客手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			String date=edt_date.getText().toString();
			if(StringUtils.isBlank(date)){				
				Toast.makeText(getApplicationContext(),
						"请选择输入日期", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Re-read from the DAO so the room id reflects the current login rather than the value
			// loaded in onCreate.
			userInfo=userInfoDAO.queryUserInfo();
			if(userInfo==null){
				logger.error("addAuth()- userInfo is null.");
				Toast.makeText(getApplicationContext(),
						"登陆信息有误", Toast.LENGTH_SHORT).show();
				return;
			}
			String roomId=null;
	    	// Only the first area entry is used. A missing list, a null entry or a blank room id
	    	// all end with the no-permission toast.
	    	if(userInfo.getAreaInfoJsons()!=null&&userInfo.getAreaInfoJsons().size()>0){
	    		AreaInfoJson areaInfoJson=userInfo.getAreaInfoJsons().get(0);// 默认把第一条的房间数据取出来
	    		if(areaInfoJson!=null){			    				
		    		roomId=areaInfoJson.getRoom_id();			    		
	    		}
	    	}
	    	if(StringUtils.isBlank(roomId)){
	    		Toast.makeText(getApplicationContext(),
						"您还没有访客授权权限", Toast.LENGTH_SHORT).show();
				return;
	    	}
	    	
	    	// The file is read as a string, and carriage returns and line feeds are removed so the
	    	// payload is a single line.
	    	String photoStr=PhotoUtils.getImageStr(curFilePath);
	    	if(photoStr!=null){
	    		photoStr=photoStr.replaceAll("\r", "").replaceAll("\n", "");
	    	}
			
			startDialog("网络不给力，请稍候重试");
			MallAgent mallAgent = MallAgent.getInstance();
			// The callback may arrive off the main thread; it only builds messages for handler and
			// never touches views itself.
			mallAgent.addVisitorAuth(phone, name, photoStr, date, roomId, new MallAgent.OnHttpResultListener() {					
				@Override
				public void theResult(String result) {
					try{
						logger.debug("addVisitorAuth() - result:{}",result);
						// A response that fails to parse, or has no result key, leaves ret false
						// and is treated as a failure. Unboxing a missing value throws inside the
						// inner try, which the catch absorbs.
						boolean ret=false;
						try{
							JSONObject object=JSONObject.parseObject(result);
							ret=object.getBoolean("result");
						}catch(Exception e){
							logger.error(e.getMessage(),e);
						}
						if(ret){
							// On success two messages are queued in order: COMMIT_SUCCESS_CODE with arg1=2
							// first, which builds the pass from the form, then COMMIT_SUCCESS, which clears it.
							Message message=new Message();
							message.what=COMMIT_SUCCESS_CODE;
							message.arg1=2;
					    	message.obj=curFilePath;
					    	handler.sendMessage(message);
							
							handler.sendEmptyMessage(COMMIT_SUCCESS);
						}else{
							OperateResult operateResult=null;
							try{
								operateResult=JSONObject.parseObject(result, OperateResult.class);
								logger.debug("addVisitorAuth() - operateResult:{}",operateResult);
							}catch(Exception e){
								logger.error(e.getMessage(),e);
							}
							Message message=new Message();	
							message.what=COMMIT_FAIL;							
							// When error_msg is absent, obj stays null and handler shows the
							// generic network message.
							if(operateResult!=null&&operateResult.getError_msg()!=null){
								message.obj=operateResult.getError_msg();
							}
							handler.sendMessage(message);
						}
					}catch(Exception e){
						logger.error(e.getMessage(),e);
					}
				}
			});
			
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}// addAuth() end
	
	/**
	 * Same validation as addAuth but with no photo. It asks the server for a pass token instead.
	 */
	private void addAuthQrCode(){
		try{			
			String name=edt_name.getText().toString();
			if(StringUtils.isBlank(name)){
				name="";
			}
			
			String phone=edt_phone.getText().toString();
			if(StringUtils.isBlank(phone)){
				phone="";
			}else{
				if(phone.length()!=11){
					Toast.makeText(getApplicationContext(),
							"请输入正确的访客手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			String date=edt_date.getText().toString();
			if(StringUtils.isBlank(date)){				
				Toast.makeText(getApplicationContext(),
						"请选择输入日期", Toast.LENGTH_SHORT).show();
				return;
			}
			
			userInfo=userInfoDAO.queryUserInfo();
			if(userInfo==null){
				logger.error("addAuth()- userInfo is null.");
				Toast.makeText(getApplicationContext(),
						"登陆信息有误", Toast.LENGTH_SHORT).show();
				return;
			}
			String roomId=null;
	    	if(userInfo.getAreaInfoJsons()!=null&&userInfo.getAreaInfoJsons().size()>0){
	    		AreaInfoJson areaInfoJson=userInfo.getAreaInfoJsons().get(0);// 默认把第一条的房间数据取出来
	    		if(areaInfoJson!=null){			    				
		    		roomId=areaInfoJson.getRoom_id();			    		
	    		}
	    	}
	    	if(StringUtils.isBlank(roomId)){
	    		Toast.makeText(getApplicationContext(),
						"您还没有访客授权权限", Toast.LENGTH_SHORT).show();
				return;
	    	}
			
			startDialog("网络不给力，请稍候重试");
			MallAgent mallAgent = MallAgent.getInstance();
			// The server response counts as a success only if it carries a non-blank token.
			mallAgent.addVisitorAuthQrcode(phone, name, date, roomId, new MallAgent.OnHttpResultListener() {					
				@Override
				public void theResult(String result) {
					try{
						logger.debug("addVisitorAuthQrcode() - result:{}",result);
						String token=null;
						try{
							JSONObject object=JSONObject.parseObject(result);
							token=object.getString("token");
							logger.debug("addVisitorAuthQrcode() - token:{}",token);
						}catch(Exception e){
							logger.error(e.getMessage(),e);
						}
						if(StringUtils.isBlank(token)){
							OperateResult operateResult=null;
							try{
								operateResult=JSONObject.parseObject(result, OperateResult.class);
								logger.debug("addVisitorAuthQrcode() - operateResult:{}",operateResult);
							}catch(Exception e){
								logger.error(e.getMessage(),e);
							}
							Message message=new Message();	
							message.what=COMMIT_FAIL_CODE;							
							if(operateResult!=null&&operateResult.getError_msg()!=null){
								message.obj=operateResult.getError_msg();
							}
							handler.sendMessage(message);
						}else{
							Message message=new Message();
							// arg1 stays 0, so the pass dialog shows the QR-code hint and treats
							// obj as the token.
							message.what=COMMIT_SUCCESS_CODE;
					    	message.obj=token;
					    	handler.sendMessage(message);
						}
					}catch(Exception e){
						logger.error(e.getMessage(),e);
					}
				}
			});
			
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}// addAuthQrCode() end
	// #############################################################
	// 创建照片选择菜单
	private void createPhotoPop() {
		// The popup is kept in menuWindowPhoto so the item listener can dismiss it.
		menuWindowPhoto = new PhotoPicPopupWindow(this, "选择照片", dw, dh,
				itemsOnClickPhoto);
		// 显示窗口
		menuWindowPhoto.showAtLocation((View) findViewById(R.id.rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局
	}
	
	/**
	 * Request codes that onActivityResult matches to tell camera results from the two gallery
	 * variants; they must differ from each other.
	 */
	private static final int TAKE_CAMERA_REQUEST = 14; // 照相
	private static final int GALLERY_REQUEST = 100; // 相册选择图片
	private static final int GALLERY_KITKAT_REQUEST = 104;// 相册选择图片
	private PhotoPicPopupWindow menuWindowPhoto = null;
	// menu选择点击事件
	private OnClickListener itemsOnClickPhoto = new OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before branching, so the checks inside each case find it
			// already null.
			if (menuWindowPhoto != null) {
				menuWindowPhoto.dismiss();
				menuWindowPhoto = null;
			}
			switch (v.getId()) {
			// 拍照上传
			case R.id.rl_take_photo:
				if (menuWindowPhoto != null) {
					menuWindowPhoto.dismiss();
					menuWindowPhoto = null;
				}
				selectImageFromCamera();
				break;
			// 手机相册
			case R.id.rl_pick_photo:
				if (menuWindowPhoto != null) {
					menuWindowPhoto.dismiss();
					menuWindowPhoto = null;
				}
				selectImageFromLocal();
				break;
			default:
				break;
			}
		}
	};
	
	// 拍照图片的本地保存路径
 	private String localCameraPath = PathUtils.getTmpPath();

	public void selectImageFromCamera() {
		// The camera app writes the full-size image to localCameraPath through EXTRA_OUTPUT, so
		// the result intent carries no image and onActivityResult reads that path instead.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	public void selectImageFromLocal() {
		// Below API 19 a chooser with ACTION_GET_CONTENT is used. From 19 on, ACTION_OPEN_DOCUMENT
		// is used with openable documents only, answered under its own request code.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");// 只显示图片
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug(
				"onActivityResult() - requestCode:{}, resultCode:{},data:{}",
				requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, leaving any earlier photo and curFilePath
		// unchanged.
		if (resultCode == RESULT_OK) {
			if(requestCode == GALLERY_REQUEST||requestCode == GALLERY_KITKAT_REQUEST){
				Uri uri;
				if (requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				} else {
					uri = data.getData();
					// 注意，国产厂商实现的document provider 不一定都提供这些权限
					int takeFlags = data.getFlags()
							& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						getContentResolver().takePersistableUriPermission(uri,
								takeFlags);
					} catch (SecurityException e) {
						logger.error(e.getMessage(), e);
					}
				}
				logger.error("onActivityResult() - uri:{}", uri);
				// The content Uri is turned into a file path so the worker thread can read EXIF
				// data and decode the file directly.
				String localSelectPath=ProviderPathUtils.getPath(this, data.getData());
				handlePhoto(localSelectPath);
			} else if (requestCode == TAKE_CAMERA_REQUEST) {
				logger.debug("onActivityResult() - localCameraPath:{}",
						localCameraPath);
				handlePhoto(localCameraPath);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Cancelling here keeps the timer from posting REQUEST_TIMEOUT while paused. The
			// loading dialog then stays until uploadPhoto posts the same code.
			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}
	
	/**
	 * Holds only the timer from the latest showLoadDialog call; cancelled in onPause and in the
	 * REQUEST_TIMEOUT case.
	 */
	private Timer timerDialog=null;
	private SweetAlertDialog loadingDialog=null;
	
	public void showLoadDialog(){
		// Any earlier timer is cancelled first so only one timeout is pending at a time.
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
		loadingDialog = new SweetAlertDialog(this,
				5).setTitleText("Loading");
		loadingDialog.show();
		// Not cancelable, so the user can't dismiss it. Only REQUEST_TIMEOUT closes it.
		loadingDialog.setCancelable(false);
		loadingDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.blue_btn_bg_color));		
		// Fires REQUEST_TIMEOUT after 5000 ms even if processing is still running, so the dialog
		// closes anyway and the preview appears later through SHOW_IV_PHOTO.
		timerDialog = new Timer();
		timerDialog.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		}, 5000);
	}
	
	/**
	 * Decoding and writing the file can be slow, so it runs on a new thread. The thread reports
	 * back only through handler messages.
	 */
	private void handlePhoto(String selectPhotoPath) {
		try{			
			showLoadDialog();
			final String localSelectPath=selectPhotoPath;
			new Thread(new Runnable() {
				public void run() {					
					
					// The rotation is read from the original file before amendRotatePhoto may
					// write a corrected copy. compressImage uses it to decide whether to re-save.
					int degree=PhotoBitmapUtils.readPictureDegree(localSelectPath);
					String newPath=PhotoBitmapUtils.amendRotatePhoto(localSelectPath, AddVisitorAuthAcitvity.this);
					// Falls back to the original path when no corrected copy was produced.
					if(!StringUtils.isBlank(newPath)){
						String path=compressImage(newPath, Contants.SDUrl+"/a.jpg",degree);
						uploadPhoto(path);
					}else{
						String path=compressImage(localSelectPath, Contants.SDUrl+"/a.jpg",degree);
						uploadPhoto(path);
					}
				}
			}).start();
			
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}

	private void uploadPhoto(String path) {
		try{
			// Written from the worker thread; a null path from a failed decode clears it, so the
			// next submit uses the QR path.
			curFilePath=path;
			logger.debug("uploadPhoto() - curFilePath:{}",curFilePath);
			// Sends REQUEST_TIMEOUT to close the loading dialog and cancel the timer as soon as
			// the photo is ready.
			handler.sendEmptyMessage(REQUEST_TIMEOUT);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
	}// uploadPhoto() end

	@SuppressLint("NewApi")
	public String compressImage(String path, String newPath, int degree) {
		
		// A non-zero rotation makes the method first re-save the image through PhotoBitmapUtils
		// and continue from that new file instead of the given path.
		if(degree!=0){
			String newPhotoPath = PhotoBitmapUtils
					.savePhotoToSD(PhotoBitmapUtils.getCompressPhoto(path),
							AddVisitorAuthAcitvity.this);
			path = newPhotoPath;
		}
		
		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode with inJustDecodeBounds only fills outWidth and outHeight without
		// allocating pixels.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = null;
		BitmapFactory.decodeFile(path, opts);

		opts.inSampleSize = 1;// 1==不缩放,2==1/2 宽高,4=1/4 宽高
		int maxWidth = 800;// 默认宽度
		int maxHeight = 600;// 默认高度
		logger.debug("compressImage() - outWidth:{}, outHeight:{}",
				opts.outWidth, opts.outHeight);
		if (opts.outWidth > maxWidth || opts.outHeight > maxHeight) {
			// Both ratios are divided by maxWidth, 800. A 4000x3000 photo gives ceil(4000/800)=5
			// and ceil(3000/800)=4, so inSampleSize is 5. A 700x500 photo skips this block and
			// keeps 1.
			int widthScale = (int) Math.ceil(opts.outWidth * 1.0 / maxWidth);
			int heightScale = (int) Math.ceil(opts.outHeight * 1.0 / maxWidth);
			opts.inSampleSize = Math.max(widthScale, heightScale);
		}
		logger.debug("inSampleSize=" + opts.inSampleSize);

		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, opts);// 以指定的大小decode
		// An unreadable or missing file makes the decode return null; the method then returns
		// null, so uploadPhoto clears curFilePath.
		if (bitmap == null) {
			logger.error("compressImage() - decode failed, path:{}", path);
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		logger.debug("compressImage() - w:{}, h:{}", w, h);
		int beWidth = w;
		int beHeight = h;
		// The longer side is capped at 800 while keeping the aspect ratio. For example, 1000x750
		// becomes 800 by 750*800/1000=600, and 600x1000 becomes 480x800. Smaller images keep their
		// size.
		if (w > maxWidth || h > maxWidth) {
			if (w > h) {
				beWidth = maxWidth;
				beHeight = (int) (h * 800 * 1.0 / w);
			} else {
				beHeight = maxWidth;
				beWidth = (int) (w * 800 * 1.0 / h);
			}
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, beWidth, beHeight, false);

		logger.debug("bitmap width=" + bitmap.getWidth() + " h="
				+ bitmap.getHeight());

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			// JPEG at quality 80. A failure to open the file is only logged, and the stream is
			// closed in finally.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
		}

		// The scaled bitmap is kept for the preview, and SHOW_IV_PHOTO puts it on the main thread.
		showBitMap = bitmap; // 展示图片用到
		
		handler.sendEmptyMessage(SHOW_IV_PHOTO);
		
		// Returns newPath once decoding succeeded, even if opening or writing the file failed. The output name is
		// fixed, so each new photo overwrites the previous one.
		return newPath;
	}
	
	private OnClickListener itemsOnClickBirthDay = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_affirm:
				try {
					// The picker returns a year-month-day string. Appending 23:59:59 makes the
					// whole chosen day count as valid.
					String date = menuWindowBirthDay.getDateStr();
					
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// 定义两个日期
				    Date date1 = formatter.parse(date+" 23:59:59");
				    Date date2 = new Date(System.currentTimeMillis());
				    // isAfter is true only when now is past the end of the chosen day. Today's
				    // date is accepted and yesterday's is rejected with a toast.
				    boolean  isAfter=date2.after(date1);
					logger.debug("itemsOnClickBirthDay() - isAfter:{}",isAfter);
					if (menuWindowBirthDay != null) {
						menuWindowBirthDay.dismiss();
						menuWindowBirthDay = null;
					}
				    if(!isAfter){											
						edt_date.setText(date);
					}else{
						Toast.makeText(getApplicationContext(),
								"请选择正确的出入日期", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					if (menuWindowBirthDay != null) {
						menuWindowBirthDay.dismiss();
						menuWindowBirthDay = null;
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	private WheelPopupWindow menuWindowBirthDay = null; // 日期选择弹出菜单
	private void createBirthDayPop() {
		
		// Month and day default to 1 if DateUtil's text doesn't parse. The month is passed to the
		// wheel minus one, so the fallback gives 0 and 1.
		int mouth=1;
		int day=1;
		try {
			mouth=Integer.parseInt(DateUtil.getMonth(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			
		}
		try {
			day=Integer.parseInt(DateUtil.getDay(new Date(System.currentTimeMillis())));
		} catch (NumberFormatException e) {
		}
		
		// 实例化日期选择弹窗
		menuWindowBirthDay = new WheelPopupWindow(AddVisitorAuthAcitvity.this,
				dw, dh, mouth-1, day, itemsOnClickBirthDay);
		// 显示窗口
		menuWindowBirthDay.showAtLocation(
				(View) findViewById(R.id.rl_main), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局
	}// createBirthDayPop() end
	
	
	private void showShare(Bitmap bitmap) {
		OnekeyShare oks = new OnekeyShare();		
		// SSO is disabled and silent mode is off, so the share editor is shown to the user.
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		String titleStr=AddVisitorAuthAcitvity.this.getAppName(AddVisitorAuthAcitvity.this);
		if(StringUtils.isBlank(titleStr)){
			titleStr="宜邻生活";
		}	
		oks.setTitle(titleStr);
        oks.setTitleUrl("https://www.pgyer.com/s8Au");
        
		// Title, title link and text are set on the share. The callback below clears them on each
		// platform, so only the image is sent.
		oks.setText(titleStr);

		oks.setShareContentCustomizeCallback(
			new ShareContentCustomizeCallback() {
			
				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					paramsToShare.setText(null);
					paramsToShare.setTitle(null);
					paramsToShare.setTitleUrl(null);
					
					// The dialog bitmap is set on each platform's params and also on oks below.
					paramsToShare.setImageData(bitmap);	
				}
			}
		);
		
		//网络图片的url
		oks.setImageUrl("http://static.assets.example/icon/img_logo_icon.png");
		oks.setImageData(bitmap);		
		// 启动分享GUI
		oks.show(AddVisitorAuthAcitvity.this);
		// The form is cleared as soon as the share UI opens, without waiting for the share to
		// finish.
		clearUIData();
	}// showShare() end

}
