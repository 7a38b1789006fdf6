/*
 * Runs the resident's door-unlock screen: a Bluetooth open button, a QR code drawn from a lock
 * token, and a header menu that leads to the visitor-authorization screens. On view creation and
 * on each resume it fetches the lock whitelist from the server and replaces the local lock-device
 * table with it. A tap on the retry button checks Bluetooth, turns the stored devices into
 * LEDevice entries for BlueLockPub, starts a one-key open and arms a 6-second timer. The result
 * comes either from LockCallBack or from that timer, and both reach openLockResult on the UI
 * thread, which sets the icon and clears timerOut.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseFragment;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.LockDeviceInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.GroupMainHeadAddAdapter;
import com.garritia.smartwyuser.ui.lock.AddVisitorAuthAcitvity;
import com.garritia.smartwyuser.ui.lock.VisitorAuthListActivity;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;
import com.garritia.smartwyuser.view.AccelerateCircularView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: LockFragment
 * @Description: 开锁
 */
public class LockFragment extends BaseFragment implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(LockFragment.class);
	/**
	 * Cached root view; onCreateView inflates only while this is null, and onDestroyView nulls it
	 * so the next creation inflates a fresh layout.
	 */
	private View mMainView = null;
	/**
	 * Created lazily by initData on the first open attempt and dropped in onDestroyView, so a
	 * non-null value means a callback is registered on it.
	 */
	private BlueLockPub blueLockPub = null;
	private LockCallBack lockCallback = null;
	private boolean hasScannedDaHaoLock = false;
	private LockDeviceInfoDAO lockDeviceInfoDAO = null;
	/**
	 * Non-null while an open attempt is pending; openLock refuses to start another while it is
	 * set, so every way an attempt ends (result, timeout, destroy) cancels and nulls it.
	 */
	private Timer timerOut = null;
	private Timer timerInfo = null;
	private AccelerateCircularView bv_lock = null;
	private ImageView iv_lock = null;
	private TextView tv_info = null;
	private boolean isFirst = true;
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	private TextView tv_head_title = null;
	/**
	 * Size in design units; initView scales it for the image view and the REFRESH_QR_CODE branch
	 * scales the same value for the bitmap, so the bitmap matches its view.
	 */
	private int qrCodeWid = 400;
	private int qrCodeHei = 400;
	private ImageView iv_image;
	/**
	 * Area id of the user's first area, sent with the QR-code request; it stays empty when the
	 * stored user has no areas.
	 */
	private String areaId = "";
	/**
	 * Text encoded into the QR image, taken from the application's cached lock token or from the
	 * server's "token" field.
	 */
	private String token = "";

	/**
	 * Request code sent with the system enable-Bluetooth intent in isAuth.
	 */
	private final int REQUEST_ACTION_REQUEST_ENABLE = 119;
	/**
	 * Message codes for handler; timer threads and network callbacks post these so that view
	 * changes run on the handler's thread.
	 */
	private final int TIME_OUT = 2;
	private final int INFO_INVISIABLE = 3;
	private final int REFRESH_LIST = 4;
	private final int REFRESH_QR_CODE = 5;
	private PopupWindow popupWindow;
	private TextView tv_retry_info;
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment; the
	 * TimerTask threads and HTTP listeners reach the views only through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				openLockTimeOut();
				break;
			// Cancels and releases timerInfo; a Timer whose task has fired keeps its thread until
			// cancelled.
			case INFO_INVISIABLE: {
				try {
					if (timerInfo != null) {
						timerInfo.cancel();
						timerInfo = null;
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
				break;
			case REFRESH_QR_CODE:
				// 刷新二维码
			try {
				// A blank token draws nothing and leaves the previous image in place.
				if (!StringUtils.isBlank(token)) {
					int wid = AdaptiveUtil.getScaleW(qrCodeWid, 1, dw, designWidth);
					int hei = AdaptiveUtil.getScaleH(qrCodeHei, 1, dh, designHeight);
					Bitmap bitmap = PhotoBitmapUtils.createQRImageAddLogo(getActivity(), token, wid, hei);
					iv_image.setImageBitmap(bitmap);
				}
			} catch (Exception e1) {
				logger.error(e1.getMessage(), e1);
			}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first inflation also sizes the status bar and records the screen size in dw and dh,
		// which initView and the QR scaling need; initView runs on every call to re-find and
		// re-size the children.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.lock_fragment_layout, null);
			initStutasBar();
			dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
			dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
		}
		initView();
		lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(getActivity());
		userInfoDAO = new UserInfoDAOImpl(getActivity());
		// The header shows the first area's name; with no stored user or no areas it shows an
		// empty string and areaId stays empty.
		userInfo = userInfoDAO.queryUserInfo();
		try {
			logger.debug("onCreate() - userInfo:{}", userInfo);
			String areaName = "";
			if (userInfo != null && userInfo.getAreaInfoJsons() != null
					&& userInfo.getAreaInfoJsons().size() > 0) {
				AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
				if (areaInfoJson != null) {
					areaName = areaInfoJson.getArea_name();
					areaId = areaInfoJson.getArea_id();
				}
			}
			tv_head_title.setText(areaName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// onResume requests the whitelist as well, so each resume refreshes the local device
		// table.
		getDeviceWhiteList();
		// 生成二维码 开始
		if(!StringUtils.isBlank(MyApplication.getInstance().getLockToken())) {
			token = MyApplication.getInstance().getLockToken();
			handler.sendEmptyMessage(REFRESH_QR_CODE);
		} else {
			getUserQrCode();
		}
		// 生成二维码 结束
		return mMainView;
	}

	/**
	 * Parses the response as a JSON object and stores its "token" field before posting
	 * REFRESH_QR_CODE; a blank response leaves the token and the image unchanged, and a parse
	 * error is only logged.
	 */
	private void getUserQrCode() {
		logger.debug("getUserQrCode() - areaId:{}", areaId);
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getUserLockQrCode(areaId, new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				try {
					logger.debug("getUserQrCode() - result:{}", result);
					if(! StringUtils.isBlank(result)) {
						JSONObject parseObject = JSONObject.parseObject(result);
						token = parseObject.getString("token");
						handler.sendEmptyMessage(REFRESH_QR_CODE);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Reports the user id, the user app type and the "OWNER_ENTRANCE" tag to the server; the
	 * response is only logged.
	 */
	private void appDistribution(String userId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_ENTRANCE", "", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}", result);
			}
		});
	}
	
	/**
	 * Timers are cancelled first so no TIME_OUT message is posted after teardown; then scanning
	 * and connection stop and the callback is removed before blueLockPub is dropped, so a later
	 * initData registers a new one.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		logger.debug("onDestroyView() - ");
		try {
			if (timerInfo != null) {
				timerInfo.cancel();
				timerInfo = null;
			}

			if (timerOut != null) {
				timerOut.cancel();
				timerOut = null;
			}

			if (blueLockPub != null) {
				stopOpenLock();
				blueLockPub.removeResultCallBack(lockCallback);
				blueLockPub = null;
			}
			
			if(bv_lock != null) {
				bv_lock.destory();
				bv_lock = null;
			}
			
			mMainView = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onPause() {
		logger.debug("onPause() - ");
		super.onPause();
	}

	@Override
	public void onResume() {
		logger.debug("onResume() - ");
		super.onResume();
		getDeviceWhiteList();
	}

	private void openLockClick() {
		try {
			// The distribution call is made on every tap with a stored user, before the Bluetooth
			// check, and even when the open does not go ahead.
			if (userInfo != null) {
				appDistribution(userInfo.getUser_id());
			}
			// When Bluetooth is off, isAuth starts the system enable request and returns false, so
			// this tap opens nothing and the user has to tap again once Bluetooth is on.
			if(isAuth()) {
				openLock();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns true only when a Bluetooth adapter exists and is enabled; a device without Bluetooth
	 * gets a toast, and a disabled adapter gets the enable request.
	 */
	private boolean isAuth() {
		boolean rs = false;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(getActivity().getApplicationContext(), "对不起，您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		} else if (!bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, REQUEST_ACTION_REQUEST_ENABLE);
		} else {
			rs = true;
		}
		return rs;
	}

	/**
	 * Parses the response as a JSON array of LockDeviceInfoJson, then deletes every stored device
	 * and inserts the parsed ones. A blank response leaves the table as it is, while "[]" empties
	 * it, after which openLock shows the no-permission toast.
	 */
	private void getDeviceWhiteList() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.getLockWhiteList(new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				logger.debug("getDeviceWhiteList() - result:{}", result);
				boolean blank = StringUtils.isBlank(result);
				try {
					if (!blank) {
						JSONArray jsonArray = JSONObject.parseArray(result);
						List<LockDeviceInfoJson> deviceInfoJsons = new ArrayList<>();
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								LockDeviceInfoJson lockDeviceInfoJson = jsonArray.getObject(i, LockDeviceInfoJson.class);
								deviceInfoJsons.add(lockDeviceInfoJson);
							}
						}

						// Deleting only after the whole array has parsed means a malformed
						// response throws before the delete and keeps the old devices.
						lockDeviceInfoDAO.deleteAllLockDeviceInfo();
						for (int i = 0; i < deviceInfoJsons.size(); i++) {
							lockDeviceInfoDAO.insertLockDeviceInfo(deviceInfoJsons.get(i));
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Refuses to run while timerOut is set. Otherwise it makes sure BlueLockPub exists, hands it
	 * the stored devices, and only when there is at least one starts the open and the 6-second
	 * timeout.
	 */
	private void openLock() {
		try {
			if (timerOut != null) {
				logger.error("openLock() - timerOut is not null.");
			} else {
				if (timerInfo != null) {
					timerInfo.cancel();
					timerInfo = null;
				}
				initData();
				boolean result = initMyLockKeyListStep();
				if (result) {
					iv_lock.setBackgroundResource(R.drawable.img_lock_close_icon);
					// Issued only after initMyLockKeyListStep has given the device list to
					// setLockMode.
					blueLockPub.oneKeyOpenDevice(null, null, null);
					startTimeOut();
				} else {
					Toast.makeText(getActivity().getApplicationContext(), "您还没有开锁权限", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fires once after 6000 ms on the Timer's own thread, which is why it posts TIME_OUT instead
	 * of calling openLockTimeOut directly.
	 */
	private void startTimeOut() {
		timerOut = new Timer();
		timerOut.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(TIME_OUT);
			}
		}, 6000);
	}

	/**
	 * Stops scanning and disconnects, reports a failure with code -2, which openLockResult only
	 * logs, and clears timerOut so the next tap can start a new attempt.
	 */
	private void openLockTimeOut() {
		try {
			stopOpenLock();
			openLockResult(false, -2);
			if (timerOut != null) {
				timerOut.cancel();
				timerOut = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fires once after 2000 ms and posts INFO_INVISIABLE, whose handling cancels this timer.
	 */
	private void startInfoInVisiable() {
		timerInfo = new Timer();
		timerInfo.schedule(new TimerTask() {
			public void run() {
				handler.sendEmptyMessage(INFO_INVISIABLE);
			}
		}, 2000);
	}

	/**
	 * Runs its body only while blueLockPub is null. A non-zero bleInit result is logged, but the
	 * instance is still kept and the callback registered.
	 */
	private void initData() {
		if (blueLockPub == null) {
			blueLockPub = BlueLockPub.bleLockInit(getActivity());
			int result = blueLockPub.bleInit(getActivity());
			logger.error("initData() - result:{}", result);
			if (result != 0) {
				logger.error("initData() - 蓝牙初始化失败");
			}
			lockCallback = new LockCallBack();
			blueLockPub.addResultCallBack(lockCallback);
		}
	}

	/**
	 * Builds one LEDevice per stored device from its code, password and signal strength. The
	 * strength string is parsed, so "-70" gives -70, while a blank or non-numeric value such as
	 * "abc" falls back to -100. Returns true only when at least one device was passed to
	 * setLockMode.
	 */
	private boolean initMyLockKeyListStep() {
		boolean result = false;
		List<LockDeviceInfoJson> deviceInfoJsons = lockDeviceInfoDAO.getLockDeviceInfoJsons();
		List<LEDevice> list = new ArrayList<LEDevice>();
		LockDeviceInfoJson deviceInfoJson = null;
		for (int i = 0; i < deviceInfoJsons.size(); i++) {
			deviceInfoJson = deviceInfoJsons.get(i);
			LEDevice leDevice = new LEDevice();
			leDevice.setDeviceId(deviceInfoJson.getAccess_device_code());
			leDevice.setDevicePsw(deviceInfoJson.getAccess_device_pwd());
			int rssi = -100;
			try {
				if(! StringUtils.isBlank(deviceInfoJson.getRssi())) {
					rssi = Integer.parseInt(deviceInfoJson.getRssi());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			leDevice.setRssi(rssi);
			list.add(leDevice);
			logger.debug("initMyLockKeyListStep()  - leDevice:{}", leDevice);
		}
		if (list != null && list.size() > 0) {
			blueLockPub.setLockMode(3, list, false);
			result = true;
		}
		return result;
	}

	/**
	 * Needs mMainView to be inflated already; when translucent bars are on, the spacer is shown
	 * and given the status bar's height.
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) mMainView.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getActivity().getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Finds the layout's children, scales their sizes from design units through setViewParams, and
	 * scales text with AdaptiveUtil.getFontSize against designWidth. It keeps iv_lock, bv_lock,
	 * tv_info, tv_retry_info and iv_image for the open and QR code paths.
	 */
	private void initView() {
		// 1. head
		RelativeLayout rl_head = (RelativeLayout) mMainView.findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		tv_head_title = (TextView) mMainView.findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		RelativeLayout rl_more = (RelativeLayout) mMainView.findViewById(R.id.rl_more);
		setViewParams(rl_more, 630, null, 90, 90);
		rl_more.setOnClickListener(this);
		ImageView iv_more = (ImageView) mMainView.findViewById(R.id.iv_more);
		setViewParams(iv_more, null, null, 48, 48);
		setOnClickStyle(rl_more, iv_more, (float) 0.8);

		RelativeLayout rl_content = (RelativeLayout) mMainView.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 50, 730, 900);

		RelativeLayout rl_lock_center = (RelativeLayout) mMainView.findViewById(R.id.rl_lock_center);
		setViewParams(rl_lock_center, null, 230, null, null);

		// One scaled width of 289 design units sets both dimensions of the circular view and of
		// its centre container, so the two are the same square.
		int width = AdaptiveUtil.getScaleW(289, 1, dw, designWidth);
		bv_lock = (AccelerateCircularView) mMainView.findViewById(R.id.bv_lock);
		ViewGroup.LayoutParams layoutParams = bv_lock.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		bv_lock.setLayoutParams(layoutParams);

		layoutParams = rl_lock_center.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		rl_lock_center.setLayoutParams(layoutParams);

		iv_lock = (ImageView) mMainView.findViewById(R.id.iv_lock);
		setViewParams(iv_lock, null, null, 174, 174);

		// 二维码
		RelativeLayout rl_qrcode = (RelativeLayout) mMainView.findViewById(R.id.rl_qrcode);
		setViewParams(rl_qrcode, null, null, null, null);
		iv_image = (ImageView) mMainView.findViewById(R.id.iv_image);
		setViewParams(iv_image, null, 60, qrCodeWid, qrCodeHei);

		RelativeLayout rl_info_str = (RelativeLayout) mMainView.findViewById(R.id.rl_info_str);
		setViewParams(rl_info_str, null, 20, 530, 73);
		TextView tv_info_text = (TextView) mMainView.findViewById(R.id.tv_info_text);
		tv_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		tv_info = (TextView) mMainView.findViewById(R.id.tv_info);
		tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(35, designWidth, dw));
		setViewParams(tv_info, null, 50, 700, null);

		RelativeLayout rl_retry = (RelativeLayout) mMainView.findViewById(R.id.rl_retry);
		setViewParams(rl_retry, null, 30, null, null);
		tv_retry_info = (TextView) mMainView.findViewById(R.id.tv_retry_info);
		tv_retry_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		Button btn_retry = (Button) mMainView.findViewById(R.id.btn_retry);
		btn_retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(btn_retry, null, 30, 256, 80);
		// The retry button is the only control here that starts an open attempt.
		btn_retry.setOnClickListener(this);
		setOnClickStyle(btn_retry, btn_retry, (float) 0.8);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_more:
			showHeadView(v);
			break;
		case R.id.btn_retry:
			openLockClick();
			break;
		default:
			break;
		}
	}

	/**
	 * The clicked view is not used; the popup is anchored to the root layout rl_main.
	 */
	private void showHeadView(View v) {
		initmPopupWindowView(mMainView.findViewById(R.id.rl_main));
	}

	/**
	 * Builds the header menu from menu_main_layout. Item 0 opens the add-visitor screen and any
	 * other position opens the visitor list, after the popup has been dismissed.
	 */
	public void initmPopupWindowView(View v) {

		// 获取自定义布局文件的视图
		View contentView = View.inflate(getActivity(), R.layout.menu_main_layout, null);
		RelativeLayout rl_add_lay = (RelativeLayout) contentView.findViewById(R.id.rl_add_lay);
		setViewParams(rl_add_lay, null, null, 269, 185);

		ImageView iv_pop_icon = (ImageView) contentView.findViewById(R.id.iv_pop_icon);
		setViewParams(iv_pop_icon, null, null, 74, 10);

		RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, null, 269, 175);

		ListView lv_add_lay = (ListView) contentView.findViewById(R.id.lv_add_lay);
		GroupMainHeadAddAdapter addAdapter = new GroupMainHeadAddAdapter(getActivity(), dw, dh);
		lv_add_lay.setAdapter(addAdapter);
		lv_add_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				logger.debug("GroupMainFragment OnItemClick() - position:{}", position);
				try {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					if (position == 0) {
						Intent intent = new Intent(getActivity(), AddVisitorAuthAcitvity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), VisitorAuthListActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

		// The visible frame's top edge gives the status bar height, which is added to 100 scaled
		// design units so the menu sits below the header, 14 pixels from the right edge.
		Rect frame = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		logger.debug("createPop() - statusBarHeight:{}", statusBarHeight);

		int y = AdaptiveUtil.getScaleH(100, 1, dh, designHeight);
		y += statusBarHeight;

		int height = AdaptiveUtil.getScaleH(275, 1, dh, designHeight);
		// The constructor's size is replaced by WRAP_CONTENT on the next two lines, so the content
		// layout's own size decides the popup size; true makes the popup focusable.
		popupWindow = new PopupWindow(contentView, dw, height, true);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.menu_pop_anim_style);
		// 设置好参数之后再show
		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 14, y);

	}

	/**
	 * Disconnects, then stops scanning; errors are logged. onDestroyView checks blueLockPub before
	 * calling this, while the timeout and callback paths run only after initData has created it.
	 */
	private void stopOpenLock() {
		try {
			blueLockPub.oneKeyDisconnectDevice(null);
			blueLockPub.stopScanDevice();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Stops the animation, shows a toast and sets the open or closed icon, then cancels timerOut
	 * so openLock accepts the next tap; the error code is only logged.
	 */
	private void openLockResult(boolean isSuccess, int error) {
		try {
			logger.debug("openLockResult() -  isSuccess:{}, error:{}", isSuccess, error);
			bv_lock.stopAnim();
			if (isSuccess) {
				Toast.makeText(getActivity(), "开锁成功", Toast.LENGTH_SHORT).show();
				iv_lock.setBackgroundResource(R.drawable.img_lock_open_icon);
			} else {
				Toast.makeText(getActivity(), "开锁失败", Toast.LENGTH_SHORT).show();
				iv_lock.setBackgroundResource(R.drawable.img_lock_close_icon);
			}

			if (timerOut != null) {
				timerOut.cancel();
				timerOut = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Registered once in initData and removed in onDestroyView; scan events only set a flag, and a
	 * lock's open result drives the UI.
	 */
	class LockCallBack extends BlueLockPubCallBackBase {
		@Override
		public void openCloseDeviceCallBack(final int result, int battery, final String... params) {
			// Runs on the lock library's thread: it calls setLockMode on the instance from
			// bleLockInit, then moves to the UI thread. A result of 0 counts as success, and any
			// other value is passed on as the failure code.
			BlueLockPub blueLockPub = BlueLockPub.bleLockInit(getActivity());
			blueLockPub.setLockMode(4, null, false);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					logger.debug("openCloseDeviceCallBack() - result:{}", result);
					if (params != null && params.length > 0) {
						logger.error("openCloseDeviceCallBack() - deviceId:{}", params[0]);
					}
					if (result == 0) {
						openLockResult(true, -1);
					} else {
						openLockResult(false, result);
					}
					
					// Scanning and the connection are stopped only after the result has been
					// shown.
					stopOpenLock();
				}
			});
		}

		/**
		 * Connection state callbacks are not handled; the 6-second timeout covers an attempt that
		 * never reports.
		 */
		@Override
		public void disconnectDeviceCallBack(int result, int status) {

		}

		@Override
		public void connectDeviceCallBack(int result, int status) {

		}

		@Override
		public void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
			logger.debug("scanDeviceCallBack() - ledevice:{}", ledevice);
			hasScannedDaHaoLock = true;
		}
	}

}
