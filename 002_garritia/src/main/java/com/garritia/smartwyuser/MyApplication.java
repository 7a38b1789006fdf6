/*
 * Application subclass that, on startup, sets up the image loader, xUtils, MobSDK, the picture
 * directory and JPush. It also keeps process-wide static state such as the user id, location, room
 * and area ids, and visitor mode. Its instance methods do three jobs: store an upload token in
 * shared preferences, rebuild the local lock device table and lockToken from server replies, and
 * bind or clear the push alias and tags. deleteAliasByPush passes in the response codes that the
 * callbacks in setAliasByPush saved into sequence and sequenceTags.
 */
package com.garritia.smartwyuser;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.LockDeviceInfoDAO;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;
import com.garritia.smartwylib.pojo.json.PushInfoJson;
import com.garritia.smartwylib.util.PhotoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.x;

public class MyApplication extends Application {

	public static final int IS_YILIN = 20;		//易邻
	public static final int IS_SMART_USER = 30;	//智慧住户

	/**
	 * Not final, so other code can switch it between IS_YILIN (20) and IS_SMART_USER (30) at
	 * runtime; it starts at 30.
	 */
	public static int APP_TAG_LOCK = IS_SMART_USER;				//是否件客端

	public static  final String WXAPPID = "YOUR_WECHAT_APP_ID" ;// 微信ID
	public  static int WXPAYFLAH=0;
	private static String TAG = "MyApplication";
	private static MyApplication instance = null;
	public static boolean uidflag = false;
	public static String uid=""; // 记录用户的编号
	public static String LAT;// 纬度
	public static String LNG;
	public static String newLAT;// 纬度
	public static String newLNG;
	public static int wid=0;
	public static int hei=0;
	public static String ROOM_ID="";	//房间ID
	public static String AREA_ID="";	//房间所在的区域ID
	public static int zhuangtailanhei=0;
	private static boolean isVisitoMode=false;
	public static boolean isVisitoMode() {
		return isVisitoMode;
	}

	public static void setVisitoMode(boolean isVisitoMode) {
		MyApplication.isVisitoMode = isVisitoMode;
	}

	/**
	 * Computed once when the class loads, from the external storage directory; establish creates
	 * the directory.
	 */
	public static final String SAVE_PIC_PATH = Environment.getExternalStorageDirectory() + "/2131296270/";
	private static Logger logger = LoggerFactory.getLogger(MyApplication.class);
	private String lockToken = "";

    @Override
    public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		x.Ext.init(this);
		// From here on getInstance returns this object; if it is called before onCreate runs, it
		// constructs a separate MyApplication instead.
		instance=this;

		//mob短信
		MobSDK.init(this);
		// Runs after instance is set, so SAVE_PIC_PATH exists before any later code saves
		// pictures.
		establish();

		//调试模式，生产环境下需要关闭
		JPushInterface.setDebugMode(true);
		//初始化
		JPushInterface.init(this);
    }
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	@Override
	public void onTerminate() {
		super.onTerminate();

	}
	public static MyApplication  getInstance(){
		if (instance==null){
			instance=new MyApplication();
		}
		return instance;
	}

	/**
	 * mkdirs also creates any missing parent directories; an existing directory is left as it is.
	 */
	public void establish(){
		File file=new File(SAVE_PIC_PATH);
		if(file.exists()){

		}else {
			file.mkdirs();
		}
	}

	/**
	 * 获取当前进程名
	 *
	 * @param context
	 * @return 进程名
	 */
	public static String getCurProcessName(Context context) {

		// Looks for this process's pid among the running processes and returns the matching name,
		// or null when no entry has the same pid.
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * 根据Pid得到进程名
	 *
	 * @param pid
	 * @return
	 */
	private static String getProcessName(int pid) {

		BufferedReader reader = null;

		try {
			// /proc/<pid>/cmdline separates arguments with NUL characters. trim strips trailing
			// NULs as well as spaces, because they are below space. Any read error makes the
			// method return null.
			reader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));

			String processName = reader.readLine();

			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			// The finally block closes the reader on both the success path and the error path.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	//初始化qiniu token
	public void getQiNiuUpToken (){
		MallAgent mallAgent=MallAgent.getInstance();
		mallAgent.getQiNiuUploadToken(new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					// Only a non-blank up_token is written, so a blank or malformed reply leaves
					// any earlier saved "up_token" value untouched.
					if(!StringUtils.isBlank(result)){
						JSONObject jsonObject=JSONObject.parseObject(result);
						String token=jsonObject.getString("up_token");
						logger.debug("getQiNiuUpToken() - token received:{}", !StringUtils.isBlank(token));
						if(!StringUtils.isBlank(token)){
							SharedPreferences sp = MyApplication.this.getSharedPreferences(Contants.SP_FILE_NAME, MODE_PRIVATE);
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("up_token", token);
							// commit writes synchronously and blocks the callback thread until the
							// preferences file is saved.
							edit.commit();
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	//初始化设备白名单
	public void getDeviceWhiteList (String areaId){
		final MallAgent mallAgent=MallAgent.getInstance();
		mallAgent.getLockWhiteList(new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("getDeviceWhiteList() - result:{}", result);
				boolean blank = StringUtils.isBlank(result);
				try {
					if (!blank) {
						// The reply must be a JSON array; fastjson converts each element into a
						// LockDeviceInfoJson.
						JSONArray jsonArray = JSONObject.parseArray(result);
						List<LockDeviceInfoJson> deviceInfoJsons = new ArrayList<>();
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i ++){
								LockDeviceInfoJson lockDeviceInfoJson = jsonArray.getObject(i, LockDeviceInfoJson.class);
								deviceInfoJsons.add(lockDeviceInfoJson);
							}
						}

						//先清空数据库，再初始化
						LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(getApplicationContext());
						// The table is cleared only after parsing succeeds. A blank reply or a
						// parse error therefore keeps the old rows, while a valid empty array
						// leaves the table empty.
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
		logger.debug("getUserQrCode() - areaId:{}", areaId);
		// This request is sent from the same call and is not chained to the whitelist callback, so
		// the two results are handled independently.
		mallAgent.getUserLockQrCode(areaId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("getUserQrCode() - result received:{}", !StringUtils.isBlank(result));
				try {
					if (!StringUtils.isBlank(result)) {
						JSONObject jsonObject = JSONObject.parseObject(result);
						// Overwrites lockToken with the "token" field; fastjson's getString gives
						// null when the field is absent. Callers read it through getLockToken.
						lockToken = jsonObject.getString("token");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	public String getLockToken() {
		return lockToken;
	}

	public void setLockToken(String lockToken) {
		this.lockToken = lockToken;
	}

	//初始化ImageLoader
	public void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, "SmartUser/Cache");
		ImageLoaderConfiguration config = PhotoUtils.getImageLoaderConfig(context, cacheDir);
		ImageLoader.getInstance().init(config);
	}
	/**
	 * These hold the last response codes from the alias and tag callbacks; deleteAliasByPush
	 * passes them on as sequence arguments, and they stay 0 until a callback runs.
	 */
	private int sequence = 0;
	private int sequenceTags = 0;
	public void setAliasByPush(PushInfoJson pushInfoJson){
		if (pushInfoJson != null) {
			logger.debug("setAliasByPush() - pushInfoJson:{}", pushInfoJson);
			if (!StringUtils.isBlank(pushInfoJson.getAlias())) {
				JPushInterface.setAlias(this,pushInfoJson.getAlias(), new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						logger.debug("setAliasByPush() - gotResult() - desc:{}, seq:{}", alias, responseCode);
						sequence = responseCode;
					}
				});
			}
			// The entries go into a set, so duplicates collapse: group ["a","a","b"] is sent as
			// tags {"a","b"}. Each entry is cast to String.
			if (pushInfoJson.getGroup() != null && pushInfoJson.getGroup().size() > 0) {
				Set<String> strings = new HashSet<>();
				for (int i = 0; i < pushInfoJson.getGroup().size(); i++) {
					strings.add((String) pushInfoJson.getGroup().get(i));
				}
				logger.debug("setAliasByPush() - strings:{}", strings);
				JPushInterface.setTags(this, strings, new TagAliasCallback() {
					@Override
					public void gotResult(int responseCode, String alias, Set<String> tags) {
						logger.debug("setAliasByPush() - setTags() - gotResult() - desc:{}, seq:{}", alias, responseCode);
						sequenceTags = responseCode;
					}
				});
			}
		}else{
			logger.error("setAliasByPush() - PushInfoJson is null.");
		}
	}

	public void deleteAliasByPush(){
		try {
			logger.debug("deleteAliasByPush() - ");
			// Uses whatever codes the setAliasByPush callbacks last stored.
			JPushInterface.deleteAlias(this, sequence);
			JPushInterface.cleanTags(this, sequenceTags);
			//通知管理者
			NotificationManager notiManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears every notification this app has posted. Any exception in this method is
			// logged, not thrown.
			notiManager.cancelAll();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
