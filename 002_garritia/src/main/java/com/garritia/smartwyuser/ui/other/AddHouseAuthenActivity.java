/*
 * Lets a logged-in user bind themselves to a room after confirming a code sent to one of that
 * room's contact phones. onCreate reads the room id and address text from the Intent, loads the
 * local user record, then asks the server for the room's phones. Network callbacks parse JSON and
 * only post message codes to the handler, which does the UI work: filling the phone list, opening
 * the code-entry dialog or showing an error. The save button needs both a phone row and a role row
 * selected; a successful bind wipes the local session and returns to LoginActivity.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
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
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.AddHouseAuthAdapter;
import com.garritia.smartwyuser.adapter.AddHousePhoneAdapter;
import com.garritia.smartwyuser.pojo.AddHouseInfo;
import com.garritia.smartwyuser.pojo.json.HousePhoneInfoJson;
import com.garritia.smartwyuser.ui.user.LoginActivity;
import com.garritia.smartwyuser.view.CustomAuthCodeAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 添加房间认证
 *
 */
public class AddHouseAuthenActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(AddHouseAuthenActivity.class);
	/**
	 * Intent extra keys read in onCreate: ROOM_ID gives the room used in every server call, and
	 * ROOM_STR is only shown as the address text.
	 */
	public static final String ROOM_ID = "roomId";	//房间ID
	public static final String ROOM_STR = "roomStr";

	private AddHouseAuthAdapter addHouseAdapter = null;

	private TextView  tv_address   = null;		//家庭地址

	private String roomId          = null;		//小区房间ID
	/**
	 * Built by the getHousePhones callback and replaced by a new list each time a non-empty array
	 * arrives; it stays null when the room has no id or the server returns nothing.
	 */
	private List<HousePhoneInfoJson> housePhoneInfoJsons = null;
	private AddHousePhoneAdapter addHousePhoneAdapter = null;

	/**
	 * Read once from the local database in onCreate; getHousePhonesAuthCode stops early when it is
	 * null.
	 */
	private UserInfoJson userInfo = null;
	private UserInfoDAO  userInfoDAO = null;

	/**
	 * Message codes that network callbacks post to the handler, so that adapters, toasts and
	 * dialogs are only touched from the handler's thread.
	 */
	private final int REFRESH_PHONES  = 1;
	private final int SEND_CODE_SUCCESS = 2;
	private final int SEND_CODE_FAIL  = 3;
	private final int AUTH_SUCCESS    = 4;
	private final int AUTH_FAIL       = 5;

	/**
	 * Created with no Looper argument, so it runs on the thread that builds the activity, the main
	 * thread.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case REFRESH_PHONES:
					try {
						// A missing or empty result leaves the adapter as it was, so the phone
						// list stays blank and save finds no selection.
						if(housePhoneInfoJsons != null && housePhoneInfoJsons.size() > 0){
							addHousePhoneAdapter.setData(housePhoneInfoJsons);
							addHousePhoneAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				case SEND_CODE_SUCCESS:
					showAlertDialog();
					break;
				case SEND_CODE_FAIL:
					try {
						String sendDesc = (String) msg.obj;
						// A null or blank obj means the server gave no message (for example
						// unparsable JSON), so a generic network text is shown instead.
						if(StringUtils.isBlank(sendDesc)) sendDesc = "网络不给力~";
						showFailedProblem(sendDesc);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				case AUTH_SUCCESS:
					try {
						// Closes the progress shown by startDialog in bindHouseByVisite and nulls
						// the inherited field, so a later bind opens a fresh one.
						if(dialog != null){
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						// The bind changes what the account may access, so the session is dropped
						// and the user must sign in again.
						Toast.makeText(getApplicationContext(), "绑定房屋成功,请重新登录", Toast.LENGTH_SHORT).show();
						logout();
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				case AUTH_FAIL:
					try {
						if(dialog != null){
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						String desc = (String) msg.obj;
						if(StringUtils.isBlank(desc)) desc = "网络不给力~";
						showFailedProblem(desc);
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
		setContentView(R.layout.add_house_authen_layout);
		// initView must run first: tv_address and addHousePhoneAdapter are created there and are
		// used just below and by the REFRESH_PHONES message.
		initStutasBar();
		initView();

		userInfoDAO = new UserInfoDAOImpl(this);
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		roomId   = getIntent().getStringExtra(ROOM_ID);

		String roomStr = getIntent().getStringExtra(ROOM_STR);
		logger.debug("onCreate() - roomId:{}", roomId);
		// With no ROOM_STR extra the address view keeps its layout text.
		if(!StringUtils.isBlank(roomStr)) tv_address.setText(roomStr);
		//获取房间的联系方式
		getHousePhones();
	}

	/**
	 * 获取房间的联系方式
	 */
	private void  getHousePhones() {
		// Without a room id no request is made, so the phone list stays empty.
		if(StringUtils.isBlank(roomId)) return;
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getHousePhones(roomId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("getHousePhones() - result:{}",result);
					// Each array element is mapped to a HousePhoneInfoJson in server order, which
					// is also the row order the phone adapter shows.
					JSONArray jsonList = JSONObject.parseArray(result);
					if(jsonList != null && jsonList.size() > 0){
						housePhoneInfoJsons = new ArrayList<>();
						HousePhoneInfoJson phoneInfoJson = null;
						for(int i=0; i < jsonList.size(); i++){
							phoneInfoJson = jsonList.getObject(i, HousePhoneInfoJson.class);
							logger.debug("getHousePhones() - phoneInfoJson:{}",phoneInfoJson);
							housePhoneInfoJsons.add(phoneInfoJson);
						}
					}
					// Posted even when the array was empty, because the handler itself skips empty
					// data; if parsing throws, no message is posted at all.
					handler.sendEmptyMessage(REFRESH_PHONES);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}


	/**
	 * 退出登录,清除一些个人信息
	 */
	private void logout(){
		try{
			logger.debug("clearUserCacheData() - 清除用户缓存数据");
			// Clears image caches, the push alias, the stored user, area and lock-device records,
			// and blanks the saved credentials, then opens login and finishes every open activity
			// of both base classes.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();

			MyApplication appContext = (MyApplication) getApplicationContext();
			appContext.deleteAliasByPush();
			UserInfoDAO userInfoDAO = new UserInfoDAOImpl(this);
			userInfoDAO.delUserInfo();

			UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
			userAreaInfoDAO.deleteAreaInfoJson();

			//删除锁设备信息
			LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(this);
			lockDeviceInfoDAO.deleteAllLockDeviceInfo();

			SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			// The saved user name and password are set to empty strings rather than removed.
			edit.putString(Contants.USER_NAME, "");
			edit.putString(Contants.USER_PWD,  "");
			edit.commit();
			try {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// Login is started first, and finishAll then closes this activity along with the
				// rest, so only the login screen is left.
				BaseActivity.finishAll();
				BaseFragmentActivity.finishAll();

			}catch (Exception e){
				logger.error(e.getMessage(),e);
			}

		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * 设置头部
	 */
	private void initStutasBar() {
		try {
			// Only when translucent bars are enabled is the placeholder shown, sized to the status
			// bar height so the header sits below it.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		}catch (Exception e){
			logger.error(e.getMessage(),e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.btn_save:
				try {
					// Both adapters treat -1 as no selection; if either list has nothing chosen,
					// save does nothing and shows no message.
					int index = addHousePhoneAdapter.getCurIndex();
					int indexType = addHouseAdapter.getCurIndex();
					if(index == -1 || indexType == -1) return;

					HousePhoneInfoJson phoneInfoJson= addHousePhoneAdapter.getData().get(index);
					final AddHouseInfo addHouseInfo = addHouseAdapter.getData().get(indexType);
					getHousePhonesAuthCode(phoneInfoJson.getPhone(), addHouseInfo.getValue());
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
		}
	}

	/**
	 * 获取认证码
	 */
	private void getHousePhonesAuthCode(String target_phone, String user_type){
		if(userInfo == null) {
			logger.warn("getHousePhonesAuthCode() - userInfo is null.");
			return;
		}
		MallAgent mallAgent = MallAgent.getInstance();
		// The code is requested for the chosen contact phone, with the app type sent as a decimal
		// string.
		mallAgent.getAuthCodeByBD( target_phone, Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("getAuthCodeByBD() - result");
				// Starts false so that a body that is not JSON, or lacks "result" (unboxing a null
				// Boolean throws), ends in the failure branch.
				boolean isSuccess = false;
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					isSuccess = jsonObject.getBoolean("result");
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				if(!isSuccess){
					OperateResult operateResult=null;
					try {
						operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("getAuthCode() - operateResult:{}", operateResult);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}

					Message message = new Message();
					message.what = SEND_CODE_FAIL;
					// error_msg is attached only when present; otherwise the handler falls back to
					// its generic network text.
					if(operateResult != null && operateResult.getError_msg() != null){
						message.obj = operateResult.getError_msg();
					}
					handler.sendMessage(message);
				}else{
					handler.sendEmptyMessage(SEND_CODE_SUCCESS);
				}
			}
		});
	}

	/**
	 * 初始化
	 *
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back= (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		TextView  tv_title = (TextView) findViewById(R.id.tv_title);
		// Font sizes are given for the design width and scaled to the screen width dw by
		// AdaptiveUtil.getFontSize, for example 30 here and 28 for the address.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		//添加房屋地址
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		setViewParams(rl_address, null, null, null, 100);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_address, 20,null,null,null);

		//添加房屋类型列表
		ListView ll_other_list = (ListView) findViewById(R.id.ll_other_list);
		ll_other_list.setFocusable(false);
		// The role list is the fixed three entries from getData.
		addHouseAdapter = new AddHouseAuthAdapter(this, getData(), dw, dh);
		ll_other_list.setAdapter(addHouseAdapter);
		ll_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position becomes the adapter's current index, and redrawing updates
				// the row marks; save and bind both read this index.
				addHouseAdapter.setCurIndex(position);
				addHouseAdapter.notifyDataSetChanged();
			}
		});
		//联系方式
		RelativeLayout rl_phones = (RelativeLayout) findViewById(R.id.rl_phones);
		setViewParams(rl_phones, null, 30, 690, null);

		TextView tv_text_info  = (TextView) findViewById(R.id.tv_text_info);
		tv_text_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_text_info, null, 20, null,null);

		ListView ll_phone_list = (ListView) findViewById(R.id.ll_phone_list);
		ll_phone_list.setFocusable(false);
		ll_phone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addHousePhoneAdapter.setCurIndex(position);
				addHousePhoneAdapter.notifyDataSetChanged();
			}
		});
		// Starts with no rows; the REFRESH_PHONES message fills it after getHousePhones returns.
		addHousePhoneAdapter = new AddHousePhoneAdapter(this, dw, dh);
		ll_phone_list.setAdapter(addHousePhoneAdapter);

		//保存
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, null, null, 120);

		Button btn_save = (Button) findViewById(R.id.btn_save);
		setViewParams(btn_save, null, null, 670,90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		btn_save.setOnClickListener(this);
		setOnClickStyle(btn_save, btn_save, 0.8f);
	}

	/**
	 * 显示对话框
	 */
	private void showAlertDialog(){
		CustomAuthCodeAlertDialog authCodeAlertDialog = new CustomAuthCodeAlertDialog(this, "输入验证码", "请输入收到的验证码");

		authCodeAlertDialog.setAlertDialogListener(new CustomAuthCodeAlertDialog.CustomAuthCodeDialogListener() {
			@Override
			public void onConfirmClick(String text) {
				logger.debug("onConfirmClick() - text:{}",text);
				// A blank entry sends nothing to the server.
				if(!StringUtils.isBlank(text)){
					bindHouseByVisite(text);
				}
			}

			@Override
			public void onCancelClick() {

			}
		});
		authCodeAlertDialog.show();
	}

	/**
	 * 访客认证房屋
	 */
	private void bindHouseByVisite(String code){
		MallAgent mallAgent = MallAgent.getInstance();
		// Both selections are read again here rather than carried over from the save click, so the
		// role sent is whatever is selected when the code is confirmed.
		int index = addHousePhoneAdapter.getCurIndex();
		int indexType = addHouseAdapter.getCurIndex();
		if(index == -1 || indexType == -1) return;

		HousePhoneInfoJson json= addHousePhoneAdapter.getData().get(index);
		final AddHouseInfo addHouseInfo = addHouseAdapter.getData().get(indexType);
		startDialog("网络不给力");
		// Sends the stored user id, this room, the role value and the typed code.
		mallAgent.bindHouseByVisite(userInfo.getUser_id(), roomId, addHouseInfo.getValue(),code, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("bindHouseByVisite() - result:{}",result);
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					// Only a result code equal to RESULT_CODE_SUCCEED counts as bound; a null
					// parse result or any other code goes to AUTH_FAIL, with error_msg attached
					// when the parse succeeded.
					if(operateResult != null && operateResult.getCode() == OperateResult.RESULT_CODE_SUCCEED.intValue()){
						handler.sendEmptyMessage(AUTH_SUCCESS);
					}else{
						Message message = new Message();
						message.what = AUTH_FAIL;
						if(operateResult != null)
							message.obj = operateResult.getError_msg();
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	/**
	 * Fixed role choices in display order: owner "1", family member "2", tenant "4". The third
	 * field is the value sent to the server, so picking row 2 (租客) sends "4".
	 */
	private List<AddHouseInfo> getData() {
		List<AddHouseInfo> list = new ArrayList<>();
		list.add(new AddHouseInfo("业主",null,"1"));
		list.add(new AddHouseInfo("家人",null,"2"));
		list.add(new AddHouseInfo("租客",null,"4"));
		return list;
	}
}
