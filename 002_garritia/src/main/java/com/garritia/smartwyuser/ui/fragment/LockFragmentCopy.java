/*
 * Runs a one-tap Bluetooth unlock screen. When the view is created it sizes its widgets to the
 * screen, shows the user's first area name, sets up the lock SDK with a result callback and
 * refreshes the lock whitelist from the server into a local DAO. It also starts an unlock attempt
 * the first time the view is created, on the retry button and on main tab index 2. openLock turns
 * the stored devices into LEDevice entries, starts the spinner and arms a 6-second timeout. The
 * attempt ends through either LockCallBack (on the UI thread) or the handler's TIME_OUT message,
 * and both paths reach openLockResult. A top-right popup menu opens the visitor-authorisation
 * screens.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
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
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.GroupMainHeadAddAdapter;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.lock.AddVisitorAuthAcitvity;
import com.garritia.smartwyuser.ui.lock.VisitorAuthListActivity;
import com.garritia.smartwyuser.view.AccelerateCircularView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockFragmentCopy extends BaseFragment implements View.OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(LockFragmentCopy.class);
	private View mMainView = null;
	private PopupWindow popupWindow;
	private BlueLockPub blueLockPub = null;
	private LockCallBack lockCallback = null;
	/**
	 * Set to true by the scan callback each time the SDK reports a scanned device.
	 */
	private boolean hasScannedDaHaoLock = false;
	private LockDeviceInfoDAO lockDeviceInfoDAO = null;
	
	private RelativeLayout rl_retry;
	
	/**
	 * A non-null value means an unlock attempt is in progress, and openLock refuses to start
	 * another until openLockResult, openLockTimeOut or onDestroyView cancels and nulls it.
	 */
	private Timer timerOut = null;
	/**
	 * Pending clear of the info text; openLock cancels it so a queued clear cannot wipe the
	 * "unlocking" message of a new attempt.
	 */
	private Timer timerInfo = null;
	
	private AccelerateCircularView bv_lock = null;
	private ImageView iv_lock = null;
	private TextView tv_info = null;
	
	/**
	 * Limits the automatic unlock in onCreateView to the first creation of this fragment instance;
	 * later view recreations after onDestroyView do not auto-open.
	 */
	private boolean isFirst = true;
	
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	
	private TextView tv_head_title = null;
	
	/**
	 * Request code passed to startActivityForResult when asking the system to enable Bluetooth.
	 */
	private final int REQUEST_ACTION_REQUEST_ENABLE = 0x77;
	
	private final int TIME_OUT = 2;
    private final int INFO_INVISIABLE = 3;
    private final int REFRESH_LIST = 4;
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread (the main thread
	 * here), so Timer threads post what codes here instead of touching views directly.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				openLockTimeOut();
				break;
			case INFO_INVISIABLE:
				// Clears the text and drops the timer reference so that startInfoInVisiable can
				// schedule a fresh one.
				try {
					tv_info.setText("");
					if(timerInfo != null ){
						timerInfo.cancel();
						timerInfo = null;
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case REFRESH_LIST:
				
				break;
			default:
				break;
			}
		}
		
	};
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// The view is inflated once and cached; onDestroyView nulls it, which forces a fresh
    	// inflate and screen measurement next time, while everything below runs on every call.
    	if(mMainView == null ){
			mMainView = inflater.inflate(R.layout.lock_fragment_layout_copy, null);
			initStutasBar();
			dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
			dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
		}
    	// Rebinds the widget fields every time, because onDestroyView nulls bv_lock and the views
    	// may belong to a new inflate.
    	initView();
    	lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(getActivity());
    	userInfoDAO = new UserInfoDAOImpl(getActivity());
		userInfo = userInfoDAO.queryUserInfo();
		try {
			logger.debug("onCreate() - userInfo:{}", userInfo);
			String areaName = "";
			// Shows the name of the first area only; with no user, no areas or a null first entry,
			// the title is set to an empty string.
			if(userInfo != null && userInfo.getAreaInfoJsons() !=null && userInfo.getAreaInfoJsons().size() > 0 ){
				AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
				if(areaInfoJson != null){
					areaName = areaInfoJson.getArea_name();
				}
			}
			tv_head_title.setText(areaName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// Must run before any unlock attempt, because openLock and initMyLockKeyListStep use
		// blueLockPub; the whitelist fetch is asynchronous, so the first automatic attempt works
		// from whatever list is already stored.
		initData();
		getDeviceWhiteList();
		if(isFirst){
			isFirst = false;
			openLockClick();
		}
		// The host activity must be a MainActivity or this cast throws; selecting tab index 2
		// starts another attempt.
		MainActivity mainActivity = (MainActivity)getActivity();
		mainActivity.setMainSelectListener(new MainActivity.MainSelectListener() {
			
			@Override
			public void onItemSelect(int index) {
				logger.debug("onItemSelect() - index:{}", index);
				if(index == 2){
					openLockClick();
				}
			}
		});
		return mMainView;
	}

    /**
     * Reports the user id with fixed type and entrance arguments; the response is only logged.
     */
    private void appDistribution(String userId){
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.appDistribution(userId, Contants.APPTYPE_USER+"", "OWNER_ENTRANCE", "", new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}", result);
			}
		});
    }
    
    /**
     * Stops the SDK and unregisters the callback before dropping the reference, and cancels both
     * timers so their tasks no longer post; initData registers a new callback on the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	logger.debug("onDestroyView() - ");
    	try {
    		if(timerInfo != null ){
				timerInfo.cancel();
				timerInfo = null;
			}
			if(timerOut != null ){
				timerOut.cancel();
				timerOut = null;
			}
			if(blueLockPub != null ){
				stopOpenLock();
				blueLockPub.removeResultCallBack(lockCallback);
				blueLockPub = null;
			}
			if(bv_lock != null ){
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
    	// Refreshes the stored whitelist on every resume, so permission changes made on the server
    	// are picked up before the next tap.
    	getDeviceWhiteList();
    }
    
    private void openLockClick(){
    	try {
    		// The distribution call is made on every tap with a stored user, before the unlock check.
    		if (userInfo != null) {
    			appDistribution(userInfo.getUser_id());
    		}
			// The unlock only starts when Bluetooth is present and enabled; otherwise isAuth has
			// already shown a toast or the enable request.
			if(isAuth()){
				openLock();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Returns true only for an existing, enabled adapter. When the adapter is disabled it launches
     * the system enable dialog and returns false, so no attempt follows from this call.
     */
    private boolean isAuth(){
    	boolean result = false;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter == null){
			Toast.makeText(getActivity().getApplicationContext(), "对不起，您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
		}else if(!bluetoothAdapter.isEnabled()){
			Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
			startActivityForResult(intent, REQUEST_ACTION_REQUEST_ENABLE);
		}else{
			result = true;
		}
		return result;
    }
    
    /**
     * Parses the server's JSON array into LockDeviceInfoJson objects, then replaces the stored
     * table wholesale. A blank result, or a parse failure before the delete, leaves the old list
     * in place. An empty array "[]" deletes every stored lock. A failure part-way through the
     * inserts leaves a partial list.
     */
    private void getDeviceWhiteList(){
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.getLockWhiteList(new MallAgent.OnHttpResultListener(){

			@Override
			public void theResult(String result) {
				// the white list carries lock passwords, so it is not logged
				logger.debug("getDeviceWhiteList() - result blank:{}", StringUtils.isBlank(result));
				try {
					if(!StringUtils.isBlank(result)){
						JSONArray jsonArray = JSONObject.parseArray(result);
						List<LockDeviceInfoJson> deviceInfoJsons = new ArrayList<LockDeviceInfoJson>();
						if(jsonArray != null && jsonArray.size() > 0){
							for (int i = 0; i < jsonArray.size(); i++) {
								LockDeviceInfoJson lockDeviceInfoJson = jsonArray.getObject(i, LockDeviceInfoJson.class);
								deviceInfoJsons.add(lockDeviceInfoJson);
							}
						}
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
    
    private void openLock(){
    	try {
    		// Guards against overlapping attempts: a second tap while the 6-second window runs
    		// only logs an error.
    		if(timerOut != null ){
				logger.error("openLock() - timerOut is not null.");
			}else{
				if(timerInfo != null ){
					timerInfo.cancel();
					timerInfo = null;
				}
				// Returns false when no locks are stored, which shows the no-permission message
				// instead of scanning.
				boolean result = initMyLockKeyListStep();
				if(result){
					rl_retry.setVisibility(View.GONE);
					iv_lock.setBackgroundResource(R.drawable.img_lock_close_icon);
					tv_info.setText("正在开锁...");
					bv_lock.startCirMotion();
					
	    			// The timeout is armed only after the SDK call is issued; if that call throws,
	    			// timerOut stays null and a later tap can try again.
	    			blueLockPub.oneKeyOpenDevice(null, null, null);
	    			startTimeOut();
				}else{
					tv_info.setText("您还没有开锁权限");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Fires once after 6000 ms on the Timer's own thread, which is why it only posts TIME_OUT to
     * the handler.
     */
    private void startTimeOut() {
        timerOut = new Timer();
        timerOut.schedule(new TimerTask() {
            @Override
            public void run() {
            	handler.sendEmptyMessage(TIME_OUT);
            }
        }, 6000);
    }
    
    /**
     * Timeout path: the SDK is stopped first, then failure code -2 is shown. openLockResult has
     * already cancelled and nulled timerOut, so the check below finds it null.
     */
    private void openLockTimeOut(){
		try {
			stopOpenLock();
			openLockResult(false, -2);
			if(timerOut != null ){
				timerOut.cancel();
				timerOut = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * Posts INFO_INVISIABLE once after 2000 ms to clear the info text.
     */
    private void startInfoInVisiable(){
    	timerInfo = new Timer();
    	timerInfo.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(INFO_INVISIABLE);
			}
		}, 2000);
    }

	private void initData(){
		// bleLockInit returns the SDK instance; a non-zero bleInit result is only logged, and
		// setup continues regardless.
		blueLockPub = BlueLockPub.bleLockInit(getActivity());
		int result = blueLockPub.bleInit(getActivity());
		logger.error("initData() - result:{}", result);
		if(result != 0 ){
			logger.error("initData() - 蓝牙初始化失败");
		}
		
		lockCallback = new LockCallBack();
		// Registered on every onCreateView and removed in onDestroyView, so each view lifetime has
		// one callback.
		blueLockPub.addResultCallBack(lockCallback);
    }
	
	/**
	 * Builds one LEDevice per stored lock, with its code, password and RSSI threshold, and hands
	 * the list to the SDK in mode 3. It returns true only when at least one lock is stored.
	 */
	private boolean initMyLockKeyListStep() {
		boolean result = false;
		List<LockDeviceInfoJson> deviceInfoJsons = lockDeviceInfoDAO.getLockDeviceInfoJsons();
		List<LEDevice> list = new ArrayList<LEDevice>();
		for (int i = 0; i < deviceInfoJsons.size(); i++) {
			LockDeviceInfoJson deviceInfoJson = deviceInfoJsons.get(i);
			LEDevice leDevice = new LEDevice();
			leDevice.setDeviceId(deviceInfoJson.getAccess_device_code());
			leDevice.setDevicePsw(deviceInfoJson.getAccess_device_pwd());
			// Default of -100 when the stored value is blank or unparsable; for example "-70"
			// gives -70, while "" or "abc" keeps -100.
			int rssi = -100;
			try {
				if(!StringUtils.isBlank(deviceInfoJson.getRssi())){
					rssi = Integer.parseInt(deviceInfoJson.getRssi());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			leDevice.setRssi(rssi);
			list.add(leDevice);
			logger.debug("initMyLockKeyListStep()  - deviceId:{}", deviceInfoJson.getAccess_device_code());
		}
		if(list != null && list.size() > 0 ){
			blueLockPub.setLockMode(3, list, false);
			result = true;
		}
		return result;
	}
    
    /**
     * When translucent bars are enabled, the spacer is shown and given the real status-bar height,
     * so the header sits below the status bar.
     */
    private void initStutasBar() {
    	try {
    		if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout)mMainView.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getActivity().getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
    
    private void initView() {
		RelativeLayout rl_head = (RelativeLayout)mMainView.findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		tv_head_title = (TextView)mMainView.findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		
		RelativeLayout rl_more = (RelativeLayout)mMainView.findViewById(R.id.rl_more);
		setViewParams(rl_more, 630, null, 90, 90);
		rl_more.setOnClickListener(this);
		
		ImageView iv_more = (ImageView)mMainView.findViewById(R.id.iv_more);
		setViewParams(iv_more, null, null, 48, 48);
		
		setOnClickStyle(rl_more, iv_more, 0.8f);
		
		RelativeLayout rl_content = (RelativeLayout)mMainView.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 50, 730, 900);
		
		RelativeLayout rl_lock_center = (RelativeLayout)mMainView.findViewById(R.id.rl_lock_center);
		setViewParams(rl_lock_center, null, 230, null, null);
		
		// The ring view and its container get the same square side, scaled from 289 design units,
		// so the spinning ring stays aligned with the lock icon.
		int width = AdaptiveUtil.getScaleW(289, 1.0f, dw, designWidth);
		
		bv_lock = (AccelerateCircularView)mMainView.findViewById(R.id.bv_lock);
		ViewGroup.LayoutParams layoutParams = bv_lock.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = width;
		bv_lock.setLayoutParams(layoutParams);
		
		ViewGroup.LayoutParams layoutParamsNew = rl_lock_center.getLayoutParams();
		layoutParamsNew.width = width;
		layoutParamsNew.height = width;
		rl_lock_center.setLayoutParams(layoutParamsNew);
				
		iv_lock = (ImageView)mMainView.findViewById(R.id.iv_lock);
		setViewParams(iv_lock, null, null, 174, 174);
		
		tv_info = (TextView)mMainView.findViewById(R.id.tv_info);
		tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(35, designWidth, dw));
		setViewParams(tv_info, null, 50, 700, null);
		
		rl_retry = (RelativeLayout)mMainView.findViewById(R.id.rl_retry);
		setViewParams(rl_retry, null, 30, null, null);
		
		TextView tv_retry_info = (TextView)mMainView.findViewById(R.id.tv_retry_info);
		tv_retry_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		Button btn_retry = (Button)mMainView.findViewById(R.id.btn_retry);
		btn_retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(btn_retry, null, 30, 256, 80);
		btn_retry.setOnClickListener(this);
		
		setOnClickStyle(btn_retry, btn_retry, 0.8f);
	}
    
    @Override
	public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.rl_more:
    		showHeadView(view);
    		break;
    	case R.id.btn_retry:
    		openLockClick();
    		break;
    	default:
    		break;
    	}
	}
    
	/**
	 * The popup is anchored to the root layout rather than the tapped view, so its position
	 * depends only on the window.
	 */
	private void showHeadView(View v ){
    	initmPopupWindowView(mMainView.findViewById(R.id.rl_main));
    }
    
	public void initmPopupWindowView(View v) {  
    	 
        // 获取菜单布局的视图
        View contentView = View.inflate(getActivity(), R.layout.menu_main_layout, null);  
        
        RelativeLayout rl_add_lay = (RelativeLayout)contentView.findViewById(R.id.rl_add_lay);
        setViewParams(rl_add_lay, null, null, 269, 275);
        
        ListView lv_add_lay = (ListView)contentView.findViewById(R.id.lv_add_lay);
        GroupMainHeadAddAdapter addAdapter = new GroupMainHeadAddAdapter(getActivity(), dw, dh);
        lv_add_lay.setAdapter(addAdapter);
        
        lv_add_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		logger.debug("GroupMainFragment OnItemClick() - position:{}", position);
        		try {
        			// The popup is dismissed and released before navigating, so returning to this
        			// screen does not show a stale menu.
        			if(popupWindow != null && popupWindow.isShowing()){
        				popupWindow.dismiss();
        				popupWindow = null;
        			}
					// Position 0 is not yet available and only shows a toast; position 1 adds a
					// visitor authorisation, and every later position opens the authorisation
					// list.
					if(position == 0 ){
						Toast.makeText(getActivity(), "功能暂未开放", Toast.LENGTH_SHORT).show();
					}else if(position == 1 ){
						Intent intent = new Intent(getActivity(), AddVisitorAuthAcitvity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(getActivity(), VisitorAuthListActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
        	}
        });
        
    	Rect frame = new Rect();
    	getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // 获得view在被绘制的时候实际占用的矩形区域
        int statusBarHeight = frame.top;
        logger.debug("createPop() - statusBarHeight:{}", statusBarHeight);
        // Places the menu just under the header: the header's 100 design units, scaled to the
        // screen height, plus the top of the visible frame. For example, 160 px plus a 72 px
        // status bar gives y = 232.
        int y = AdaptiveUtil.getScaleH(100, 1.0f, dh, designHeight);
        y += statusBarHeight;
        
        int height = AdaptiveUtil.getScaleH(275, 1.0f, dh, designHeight);
         
        popupWindow = new PopupWindow(contentView,dw, height, true);  
           
        // The size given to the constructor is overridden here, so the menu takes its content's
        // size.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
          
						
		popupWindow.setAnimationStyle(R.style.menu_pop_anim_style);		
		// Anchored to the top-right corner, 14 px from the right edge and y pixels down.
		popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 14, y);
		
    } 
    
    /**
     * Disconnects and stops scanning; called after every result and on timeout, so the radio does
     * not keep scanning between attempts.
     */
    private void stopOpenLock(){
    	try {
			blueLockPub.oneKeyDisconnectDevice(null);
			blueLockPub.stopScanDevice();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
    /**
     * error is -2 for the timeout and the SDK's result code for a failed open; success passes -1,
     * which is not displayed. Cancelling timerOut here is what lets openLock accept the next
     * attempt.
     */
    private void openLockResult(boolean isSuccess,int error){
    	try {
    		logger.debug("openLockResult() -  isSuccess:{}, error:{}", isSuccess, error);
			bv_lock.stopAnim();
			if(isSuccess){
				tv_info.setText("开锁成功!");
				iv_lock.setBackgroundResource(R.drawable.img_lock_open_icon);
			}else{
				tv_info.setText("开锁失败：" + error);
				iv_lock.setBackgroundResource(R.drawable.img_lock_close_icon);
				rl_retry.setVisibility(View.VISIBLE);
			}
			if(timerOut != null ){
				timerOut.cancel();
				timerOut = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
    }
    
	/**
	 * Receives the SDK's events, possibly off the main thread; only the open/close result affects
	 * the UI.
	 */
	class LockCallBack extends BlueLockPubCallBackBase{
		
		@Override
		public void connectDeviceCallBack(int result, int status) {
		}
		
		@Override
		public void openCloseDeviceCallBack(final int result, final int battery, final String... params) {
			// Switches the SDK to mode 4 as soon as a result arrives, before the UI is updated.
			BlueLockPub.bleLockInit(getActivity()).setLockMode(4, null, false);
			// The SDK calls back off the UI thread, so the view updates are posted to the
			// activity's UI thread.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					logger.debug("openCloseDeviceCallBack() - result:{}", result);
			        if (params != null && params.length > 0) {
			        	logger.error("openCloseDeviceCallBack() - deviceId:{}", params[0]);
			        }
					// Result 0 means the lock opened; any other value is shown, so result 5
					// displays "开锁失败：5" and brings up retry.
					if(result == 0 ){
						openLockResult(true, -1);
					}else{
						openLockResult(false, result);
					}
					// Stops the SDK connection and scan after each result, whether it succeeded or
					// failed.
					stopOpenLock();
				}
			});
		}

		@Override
		public void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
			logger.debug("scanDeviceCallBack() - ledevice:{}", ledevice);
			hasScannedDaHaoLock = true;
		}

		@Override
		public void disconnectDeviceCallBack(int result, int status) {
		}
		
	}
}
