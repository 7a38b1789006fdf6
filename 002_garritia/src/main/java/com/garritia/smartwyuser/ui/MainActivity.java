/*
 * Hosts the user app's main screen, where a bottom bar of five tabs swaps five fragments in one
 * container by showing and hiding them under fixed tags. On create it loads the stored user from
 * the local database into static fields of MyApplication. It also registers a session-expiry
 * receiver and a notification-click receiver, and routes any notification payload carried by the
 * launching intent. Each resume asks the server for an upgrade. Receivers and the network callback
 * pass their work to a Handler, which either shows the upgrade dialog or wipes the cached user
 * data and returns to login; onDestroy unregisters both receivers.
 */
package com.garritia.smartwyuser.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garritia.smartwylib.pojo.jsonstaff.AppUpgradeJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.CustomCheckUpdateAlertDialog;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.base.AppContext;
import com.garritia.smartwyuser.shop.activity.DingdanXiangQingActivity;
import com.garritia.smartwyuser.shop.activity.ZiXiTongMainActivity;
import com.garritia.smartwyuser.ui.fragment.LockFragment;
import com.garritia.smartwyuser.ui.fragment.MainFragment;
import com.garritia.smartwyuser.ui.fragment.MineFragment;
import com.garritia.smartwyuser.ui.fragment.ServiceFragment;
import com.garritia.smartwyuser.ui.fragment.ShopFragment;
import com.garritia.smartwyuser.ui.repairs.RepairsListActivityNew;
import com.garritia.smartwyuser.ui.user.LoginActivity;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;
import com.garritia.smartwyuser.view.CustomShowInfoAlertDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dw, dh, designWidth, designHeight and setViewParams are not declared in this class, so they are
 * inherited from BaseFragmentActivity; the size numbers passed below go through those helpers
 * together with the screen size.
 */
public class MainActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key whose value, a JSON string, is read in onCreate and routed through
	 * handleNoticeClick when it is not blank.
	 */
	public static final String PUSH_MAIN_ACTION = "PUSH_MAIN_ACTION";
	/**
	 * Tags by which selectFramment finds each tab's fragment; onCreate adds the first MainFragment
	 * under fragment1Tag, so tab 0 later reuses that instance rather than adding a second one.
	 */
	public static final String fragment1Tag = "fragment1";
	public static final String fragment2Tag = "fragment2";
	public static final String fragment3Tag = "fragment3";
	public static final String fragment4Tag = "fragment4";
	public static final String fragment5Tag = "fragment5";
	private static Logger logger = LoggerFactory.getLogger(MainActivity.class);
	private ImageView iv_bottom_main = null;// 主界面图标
	private ImageView iv_bottom_service = null;// 服务图标
	private ImageView iv_bottom_video = null;// 可视对讲图标
	private ImageView iv_bottom_linju = null;// 周边图标
	private ImageView iv_bottom_mine = null;// 我的图标
	// 底部导航栏的文字
	private TextView tv_buttom_main = null;
	private TextView tv_bottom_service = null;
	private TextView tv_bottom_video = null;
	private TextView tv_bottom_linju = null;
	private TextView tv_bottom_mine = null;
	/**
	 * Index of the highlighted tab, written only by setSelectedTitle; the starting -1 matches no
	 * tab, so the first tap on any tab, including tab 0, passes the selectID checks in
	 * onClickListener.
	 */
	private int selectID = -1;
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Optional callback told about the third tab: onClickListener calls it with 2 on every tap
	 * outside visitor mode, even when that tab is already selected.
	 */
	private MainSelectListener mainSelectListener = null;
	private BroadcastReceiver broadcastReceiver = null;
	private BroadcastReceiver broadcastReceiverMessage = null;
	/**
	 * Written by the upgrade callback before it posts CUSTOM_UPDATE, and read afterwards by the
	 * handler to build the dialog.
	 */
	private AppUpgradeJson appUpgradeJson = null;// apk信息
	/**
	 * Stays 0 if the package lookup in checkUpgrade throws, in which case any server version above
	 * 0 triggers a prompt.
	 */
	private int versionCode = 0;// 当前应用的版本号
	/**
	 * The two message codes the handler dispatches on; the values only need to differ from each
	 * other.
	 */
	private final int CUSTOM_UPDATE = 0;
	private final int LOGIN_OUT = 4;// 登录过期
	private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;// Context.RECEIVER_NOT_EXPORTED

	/**
	 * 创建界面
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Screen size is read before initView because the bottom bar sizing there passes dw and dh
		// to AdaptiveUtil.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		initView();

		// 接收推送过来的跳转界面参数
		String pushActionPara = this.getIntent().getStringExtra(PUSH_MAIN_ACTION);

		// Gives the network agent this activity as its context; onDestroy sets it back to null.
		MallAgent.setContext(this);

		userInfoDAO = new UserInfoDAOImpl(this);
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);

		// Any exception in this block, for example when queryUserInfo returns null, is logged and
		// onCreate carries on; the MyApplication fields then keep whatever values they held
		// before.
		try {
			ZiXiTongMainActivity.context = MainActivity.this;
			MyApplication.uid = userInfo.getUser_id();

			// Only the first area entry is used; with a null or empty list AREA_ID and ROOM_ID are
			// left unchanged.
			if (userInfo.getAreaInfoJsons() != null && userInfo.getAreaInfoJsons().size() > 0) {
				MyApplication.AREA_ID = userInfo.getAreaInfoJsons().get(0).getArea_id();
				MyApplication.ROOM_ID = userInfo.getAreaInfoJsons().get(0).getRoom_id();
			}

			MyApplication.uidflag = true;
			MyApplication.wid = dw;
			MyApplication.hei = dh;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// Both receivers are registered before the intent's notification payload is handled, so a
		// notification click that arrives later in this activity's life is also routed through
		// handleNoticeClick.
		registerReceiverLoginOut();
		// 注册接收点击接收推送消息通知的广播
		registerReceiverMessage();

		// Only on a fresh start: after recreation the fragment manager restores the tagged
		// fragments itself, and replacing again would build another MainFragment.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			android.support.v4.app.Fragment fragment = new MainFragment();
			fragmentManager.beginTransaction().replace(R.id.fragment_buju, fragment, fragment1Tag).commit();
		}

		// 处理通知栏传递过来的跳转页面地址
		if (!StringUtils.isBlank(pushActionPara)) {
			// Runs after the first fragment commit, so any screen it opens starts on top of the
			// main screen.
			handleNoticeClick(pushActionPara);
		}
	}

	@Override
	protected void onResume() {
		// The upgrade check runs on every resume, not only once, so returning from another screen
		// such as the browser checks again.
		super.onResume();
		// 检查APP升级
		checkUpgrade();
	}

	/**
	 * 注册登录过期服务
	 *
	 */
	private void registerReceiverLoginOut() {
		IntentFilter intentFilter = new IntentFilter("LOGIN_PAST_DUE_ACTION");
		// The receiver does not touch the UI or the database itself; it posts LOGIN_OUT with the
		// message text (a default text when the extra is blank) to the handler, which clears the
		// session.
		broadcastReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String info = intent.getStringExtra("info");
				logger.debug("registerReceiverClose() - info:{}", info);
				if (StringUtils.isBlank(info)) {
					info = "您的登陆信息已过期，请重新登陆";
				}

				Message message = new Message();
				message.obj = info;
				message.what = LOGIN_OUT;
				handler.sendMessage(message);
			}
		};
		registerAppReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 注册仅接收本应用发送的广播
	 *
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		// The three-argument overload with the not-exported flag is used only from API 33, where
		// that flag exists; older releases require senders to hold the app's signature permission,
		// so both receivers are registered through this method and never directly.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED_FLAG);
		} else {
			registerReceiver(receiver, intentFilter, getPackageName() + ".permission.JPUSH_MESSAGE", null);
		}
	}

	/**
	 * 接收点击接收推送消息通知的广播
	 *
	 */
	private void registerReceiverMessage() {
		IntentFilter intentFilter = new IntentFilter("NOTICE_CLICK_ACTION");
		broadcastReceiverMessage = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try {
					String action = intent.getAction();
					logger.debug("registerReceiverMessage() - action:{}", action);
					// The filter already limits this receiver to NOTICE_CLICK_ACTION; the check
					// also ignores a null action, and any error in the handling is caught and
					// logged.
					if ("NOTICE_CLICK_ACTION".equals(action)) {
						String para = intent.getStringExtra("NOTICE_CLICK_PARAMETER");
						// 处理通知跳转页面参数
						if (!StringUtils.isBlank(para)) {
							handleNoticeClick(para);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		};
		registerAppReceiver(broadcastReceiverMessage, intentFilter);
	}

	/**
	 * 处理通知栏传递过来的跳转页面地址，如 { "notification_type":"GOODS",
	 * "order_id":"订单id" }
	 *
	 * @param para
	 *            解析参数
	 */
	private void handleNoticeClick(String para) {
		// Parses para with fastjson, and any parse or launch error is caught and logged, so a
		// malformed payload does nothing. Example: {"notification_type":"REPAIR"} opens
		// RepairsListActivityNew unless that screen is already in the foreground. GOODS also needs
		// a non-blank order_id, which is passed as extra "id". A missing or unknown type is
		// ignored.
		try {
			if (!StringUtils.isBlank(para)) {
				JSONObject json = JSONObject.parseObject(para);
				logger.debug("registerReceiverMessage() - json:{}", json);
				if (json != null) {
					String notification_type = json.getString("notification_type");
					if (!StringUtils.isBlank(notification_type)) {
						if ("GOODS".equals(notification_type)) {
							String order_id = json.getString("order_id");
							if (!StringUtils.isBlank(order_id)) {
								// 判断DingdanXiangQingActivity是否前台显示页面
								boolean isFore = UiUtil.isForegroundActivity(this, DingdanXiangQingActivity.class);
								if (!isFore) {
									Intent intent2 = new Intent(this, DingdanXiangQingActivity.class);
									intent2.putExtra("id", order_id);
									startActivity(intent2);
								}
							}
						} else if ("USERCOMPLAINT".equals(notification_type)) {
							// 判断RepairsListActivityNew是否前台显示页面
							boolean isFore = UiUtil.isForegroundActivity(this, RepairsListActivityNew.class);
							// USERCOMPLAINT, REPAIR and AFFAIR all lead to the same list screen
							// with no extras.
							if (!isFore) {
								Intent intent2 = new Intent(this, RepairsListActivityNew.class);
								startActivity(intent2);
							}
						} else if ("REPAIR".equals(notification_type)) {
							// 判断RepairsListActivityNew是否前台显示页面
							boolean isFore = UiUtil.isForegroundActivity(this, RepairsListActivityNew.class);
							if (!isFore) {
								Intent intent2 = new Intent(this, RepairsListActivityNew.class);
								startActivity(intent2);
							}
						} else if ("AFFAIR".equals(notification_type)) {
							// 判断RepairsListActivityNew是否前台显示页面
							boolean isFore = UiUtil.isForegroundActivity(this, RepairsListActivityNew.class);
							if (!isFore) {
								Intent intent2 = new Intent(this, RepairsListActivityNew.class);
								startActivity(intent2);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 销毁界面
	 *
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			logger.debug("onDestroy() - 主界面资源释放.");
			// The agent's context is released before the receivers, so a late network callback
			// finds no context from this activity. Unregistering inside the try means a failure is
			// logged instead of crashing teardown, and the fields are nulled so nothing is
			// unregistered twice.
			MallAgent.setContext(null);
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
				broadcastReceiver = null;
			}

			if (broadcastReceiverMessage != null) {
				unregisterReceiver(broadcastReceiverMessage);
				broadcastReceiverMessage = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 检查apk版本更新
	 *
	 */
	private void checkUpgrade() {
		try {
			// The empty catch leaves versionCode at 0 rather than stopping the check.
			this.versionCode = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}

		MallAgent mallAgent = MallAgent.getInstance();
		// The app type constant is turned into a string by concatenation. The callback thread is
		// not known here, so the result only touches fields and the dialog is left to the handler.
		mallAgent.checkUpgrade(Contants.APPTYPE_USER + "", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				try {
					logger.debug("checkUpgrade() - result:{}", result);
					if (!StringUtils.isBlank(result)) {
						// The same JSON is parsed twice: first as OperateResult to test the code,
						// then as AppUpgradeJson for the version fields.
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("checkUpgrade() - operateResult:{}", operateResult);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
							appUpgradeJson = JSONObject.parseObject(result, AppUpgradeJson.class);
							logger.debug("checkUpgrade() - appUpgradeJson:{}", appUpgradeJson);

							// 当前安装的版本小于最新版本则需要提示升级
							if (versionCode < appUpgradeJson.getI()) {
								// Example: installed versionCode 12 and server getI() 13 sends
								// CUSTOM_UPDATE; 13 against 13 sends nothing. The handler then
								// decides whether a dialog is shown at all.
								handler.sendEmptyMessage(CUSTOM_UPDATE);
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 显示检查结果
	 *
	 * @param msg
	 *            提示消息
	 * @param url
	 *            更新地址
	 * @param isCancel
	 *            是否显示取消
	 */
	public void showCheckDialog(String msg, final String url, boolean isCancel) {
		try {
			// isCancel decides whether the dialog offers a cancel choice; setCancelable(false)
			// stops the back key from dismissing it, so the user must press one of its buttons.
			final CustomCheckUpdateAlertDialog alertDialog = new CustomCheckUpdateAlertDialog(this, msg, isCancel,
					getResources().getColor(R.color.color_head_bg));
			alertDialog.setCancelable(false);
			alertDialog.setAlertDialogListener(new CustomCheckUpdateAlertDialog.CustomCheckUpadateAlertDialogListener() {
				@Override
				public void onConfirmClick() {
					alertDialog.dismiss();
					// Confirm hands the download URL to the system browser.
					openBrowser(MainActivity.this, url);
				}

				@Override
				public void onCancelClick() {
					alertDialog.dismiss();
					// Clearing the AppContext flag makes the handler skip later prompts that are
					// not forced, for as long as the flag stays false; forced prompts ignore it.
					AppContext.setUpdateApp(false);
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 使用系统浏览器下载
	 *
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {
		// Builds a VIEW intent for the URL and, if some activity can handle it, opens a chooser
		// titled for browser selection; otherwise a short toast on the application context asks
		// the user to install a browser.
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			ComponentName componentName = intent.resolveActivity(context.getPackageManager());
			logger.debug("openBrowser() - componentName:{}", componentName.getClassName());
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 用户登录过期
	 *
	 * 删除用户信息，重新登录
	 *
	 */
	private void clearUserCacheData(boolean isLoginOut, String info) {
		// Clears data in this order: image caches, the push alias, the stored user, the areas, the
		// lock devices, then the password preference, and only after that starts login. With
		// isLoginOut true, as the handler passes it, the account name is kept and LoginActivity
		// gets loginTag -1 plus the message. With false, the name is blanked as well and no extras
		// are sent.
		logger.debug("clearUserCacheData() - 清除用户缓存数据");
		// 清理imageloader
		ImageLoader loader = ImageLoader.getInstance();
		loader.clearMemoryCache();
		loader.clearDiskCache();

		// 注销别名
		MyApplication appContext = (MyApplication) getApplicationContext();
		appContext.deleteAliasByPush();

		// 清空本地用户信息
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(this);
		userInfoDAO.delUserInfo();

		// 清空地区信息
		UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
		userAreaInfoDAO.deleteAreaInfoJson();

		// 清除锁设备信息
		LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(this);
		lockDeviceInfoDAO.deleteAllLockDeviceInfo();

		// 设置保存用户密码为空
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// 退出状态不清空用户帐号
		if (!isLoginOut) {
			edit.putString(Contants.USER_NAME, "");
		}
		edit.putString(Contants.USER_PWD, "");
		// commit() writes synchronously, so the cleared password is stored before LoginActivity is
		// started.
		edit.commit();

		try {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			if (isLoginOut) {
				intent.putExtra("loginTag", -1);// -1用户登录超时
				intent.putExtra("loginInfo", info);
			}
			// The login screen starts in a new task; both base classes' finishAll run afterwards,
			// so the app is left on the login screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			BaseActivity.finishAll();
			BaseFragmentActivity.finishAll();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	// 页面UI处理
	private void initView() {
		// Sizes the bottom containers and the lock area through the inherited setViewParams, then
		// calls initBottomView to wire the five tabs.
		RelativeLayout rl_bottom = this.findViewById(R.id.rl_bottom);
		setViewParams(rl_bottom, null, null, null, 120);

		LinearLayout mLlMainBottom = this.findViewById(R.id.ll_main_bottom);
		setViewParams(mLlMainBottom, null, null, null, 120);
		RelativeLayout rl_main_bottom_bg = this.findViewById(R.id.rl_main_bottom_bg);
		setViewParams(rl_main_bottom_bg, null, null, null, 120);

		RelativeLayout rl_lock = this.findViewById(R.id.rl_lock);
		setViewParams(rl_lock, null, null, 118, 167);

		ImageView iv_lock_icon = this.findViewById(R.id.iv_lock_icon);
		setViewParams(iv_lock_icon, null, null, 118, 117);

		// 底部选项卡控制
		initBottomView();
	}

	/**
	 * 切换Fragment
	 *
	 * @param idx
	 *            索引id
	 */
	private void selectFramment(int idx) {
		// Hides every tab fragment that already exists, then shows or lazily adds the requested
		// one, all in one transaction, so each fragment is created once and keeps its state.
		// Example: the first tap on index 3 adds ShopFragment under fragment4Tag, and later taps
		// only show it. An index outside 0–4 leaves every fragment hidden. commit() is
		// asynchronous.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
		Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
		Fragment fragment3 = fm.findFragmentByTag(fragment3Tag);
		Fragment fragment4 = fm.findFragmentByTag(fragment4Tag);
		Fragment fragment5 = fm.findFragmentByTag(fragment5Tag);
		if (fragment1 != null) {
			ft.hide(fragment1);
		}

		if (fragment2 != null) {
			ft.hide(fragment2);
		}

		if (fragment3 != null) {
			ft.hide(fragment3);
		}

		if (fragment4 != null) {
			ft.hide(fragment4);
		}

		if (fragment5 != null) {
			ft.hide(fragment5);
		}

		switch (idx) {
		case 0:
			if (fragment1 == null) {
				fragment1 = new MainFragment();
				ft.add(R.id.fragment_buju, fragment1, fragment1Tag);
			} else {
				ft.show(fragment1);
			}
			break;
		case 1:
			if (fragment2 == null) {
				fragment2 = new ServiceFragment();
				ft.add(R.id.fragment_buju, fragment2, fragment2Tag);
			} else {
				ft.show(fragment2);
			}
			break;
		case 2:
			if (fragment3 == null) {
				fragment3 = new LockFragment();
				ft.add(R.id.fragment_buju, fragment3, fragment3Tag);
			} else {
				ft.show(fragment3);
			}
			break;
		case 3:
			if (fragment4 == null) {
				fragment4 = new ShopFragment();
				ft.add(R.id.fragment_buju, fragment4, fragment4Tag);
			} else {
				ft.show(fragment4);
			}
			break;
		case 4:
			if (fragment5 == null) {
				fragment5 = new MineFragment();
				ft.add(R.id.fragment_buju, fragment5, fragment5Tag);
			} else {
				ft.show(fragment5);
			}
			break;
		default:
			break;
		}

		ft.commit();
	}

	// 导航栏控制
	private void initBottomView() {
		// All five tab containers share onClickListener, which tells them apart by view id.
		RelativeLayout rlBottomMain = this.findViewById(R.id.RelativeLayout1);
		RelativeLayout rlServiceMain = this.findViewById(R.id.RelativeLayout2);
		RelativeLayout rlVideoMain = this.findViewById(R.id.RelativeLayout3);
		RelativeLayout rlLinjuMain = this.findViewById(R.id.RelativeLayout4);
		RelativeLayout rlMineMain = this.findViewById(R.id.RelativeLayout5);

		rlBottomMain.setOnClickListener(onClickListener);
		rlServiceMain.setOnClickListener(onClickListener);
		rlVideoMain.setOnClickListener(onClickListener);
		rlLinjuMain.setOnClickListener(onClickListener);
		rlMineMain.setOnClickListener(onClickListener);

		// Four tabs share a height computed from 100; the middle tab alone is computed from 142.
		int height = AdaptiveUtil.getScaleH(100, 1.0f, dh, this.designHeight);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBottomMain.getLayoutParams();
		layoutParams.height = height;
		rlBottomMain.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rlServiceMain.getLayoutParams();
		layoutParams1.height = height;
		rlServiceMain.setLayoutParams(layoutParams1);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlVideoMain.getLayoutParams();
		layoutParams2.height = AdaptiveUtil.getScaleH(142, 1.0f, dh, this.designHeight);
		rlVideoMain.setLayoutParams(layoutParams2);
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) rlLinjuMain.getLayoutParams();
		layoutParams3.height = height;
		rlLinjuMain.setLayoutParams(layoutParams3);
		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) rlMineMain.getLayoutParams();
		layoutParams4.height = height;
		rlMineMain.setLayoutParams(layoutParams4);

		int iconTop = 8;
		iv_bottom_main = this.findViewById(R.id.iv_bottom_main);
		setViewParams(iv_bottom_main, null, iconTop, 40, 39);// 主界面

		iv_bottom_service = this.findViewById(R.id.iv_bottom_service);
		setViewParams(iv_bottom_service, null, iconTop, 40, 39);// 服务

		iv_bottom_video = this.findViewById(R.id.iv_bottom_video);
		// The middle icon is 90 by 90 with no top offset, unlike the other four icons, which use
		// 40 by 39 and iconTop.
		setViewParams(iv_bottom_video, null, null, 90, 90);// 视频

		iv_bottom_linju = this.findViewById(R.id.iv_bottom_linju);
		setViewParams(iv_bottom_linju, null, iconTop, 40, 39);// 周边

		iv_bottom_mine = this.findViewById(R.id.iv_bottom_mine);
		setViewParams(iv_bottom_mine, null, iconTop, 40, 39);// 我的

		// 导航栏字体大小调整
		int textSize = AdaptiveUtil.getFontSize(23, this.designWidth, this.dw);
		// 导航栏字体边距调整
		int textTop = 5;
		tv_buttom_main = this.findViewById(R.id.tv_buttom_main);
		tv_buttom_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_buttom_main, null, textTop, null, null);// 首页
		tv_bottom_service = this.findViewById(R.id.tv_bottom_service);
		tv_bottom_service.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_bottom_service, null, textTop, null, null);
		// The middle label gets the text size but no textTop offset.
		tv_bottom_video = this.findViewById(R.id.tv_bottom_video);
		tv_bottom_video.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tv_bottom_linju = this.findViewById(R.id.tv_bottom_linju);
		tv_bottom_linju.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_bottom_linju, null, textTop, null, null);
		tv_bottom_mine = this.findViewById(R.id.tv_bottom_mine);
		tv_bottom_mine.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_bottom_mine, null, textTop, null, null);
	}

	/**
	 * 跳转绑定房屋页面
	 */
	private void showBindHouseDialog() {
		// Shown when visitor mode blocks the third or fourth tab; confirm opens the house binding
		// screen and cancel does nothing.
		String title = "提示";
		String msg = "使用该功能需要绑定房屋信息~";
		final CustomShowInfoAlertDialog alertDialog = new CustomShowInfoAlertDialog(this, title, msg);
		alertDialog.setAlertDialogListener(new CustomShowInfoAlertDialog.CustomShowInfoDialogListener() {

			@Override
			public void onConfirmClick() {
				Intent intent = new Intent(MainActivity.this, MyHouseInfoActivity.class);
				startActivity(intent);
			}

			@Override
			public void onCancelClick() {
			}
		});
		alertDialog.show();
	}

	/**
	 * 服务按钮点击事件
	 *
	 */
	public void selectAllButton() {
		// Public entry for other code to switch to tab 1, with the same effect as tapping it; it
		// is skipped when that tab is already selected.
		try {
			if (selectID != 1) {
				setSelectedTitle(1);
				selectFramment(1);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 可视按钮点击事件
	 *
	 */
	public void selectLockButton() {
		// Switches to tab 2 like a tap, but unlike onClickListener it skips the visitor-mode check
		// and does not call mainSelectListener.
		try {
			if (selectID != 2) {
				setSelectedTitle(2);
				selectFramment(2);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 点击底部按键事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps each container id to a tab index 0–4, in bar order. In visitor mode the third
			// and fourth tabs return early after the bind-house dialog, so selectID and the shown
			// fragment stay as they were.
			switch (v.getId()) {
			case R.id.RelativeLayout1:
				if (selectID != 0) {
					setSelectedTitle(0);
					selectFramment(0);
				}
				break;
			case R.id.RelativeLayout2:
				if (selectID != 1) {
					setSelectedTitle(1);
					selectFramment(1);
				}
				break;
			case R.id.RelativeLayout3:
				// 用户访客模式
				if (MyApplication.isVisitoMode()) {
					showBindHouseDialog();
					return;
				}

				// 智能锁回调
				if (mainSelectListener != null) {
					// The listener is notified before the selectID check, so it also fires when
					// the lock tab is tapped again.
					mainSelectListener.onItemSelect(2);
				}

				if (selectID != 2) {
					setSelectedTitle(2);
					selectFramment(2);
				}
				break;
			case R.id.RelativeLayout4:
				// 用户访客模式
				if (MyApplication.isVisitoMode()) {
					showBindHouseDialog();
					return;
				}
				if (selectID != 3) {
					setSelectedTitle(3);
					selectFramment(3);
				}
				break;
			case R.id.RelativeLayout5:
				if (selectID != 4) {
					setSelectedTitle(4);
					selectFramment(4);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 导航栏加载事件
	 *
	 * @param position
	 *            导航栏id
	 */
	private void setSelectedTitle(int position) {
		// Records the position first, then swaps drawables and text colours so only the chosen tab
		// uses the selected look. The middle icon uses its select drawable in every case. A
		// position outside 0–4 still updates selectID but changes no visuals.
		logger.debug("setSelectedTitle() - position:{}", position);
		selectID = position;
		switch (position) {
		// 0-首页，1-服务，2-视频，3-周边，4-我的
		case 0: {
			iv_bottom_main.setBackgroundResource(R.drawable.img_bottom_main_select);
			iv_bottom_service.setBackgroundResource(R.drawable.img_bottom_service_noselect);
			iv_bottom_video.setBackgroundResource(R.drawable.img_bottom_video_select);
			iv_bottom_linju.setBackgroundResource(R.drawable.img_bottom_linju_noselect);
			iv_bottom_mine.setBackgroundResource(R.drawable.img_bottom_mine_noselect);

			tv_buttom_main.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_bottom_service.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_video.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_linju.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_black_60));
			break;
		}
		case 1: {
			iv_bottom_main.setBackgroundResource(R.drawable.img_bottom_main_noselect);
			iv_bottom_service.setBackgroundResource(R.drawable.img_bottom_service_select);
			iv_bottom_video.setBackgroundResource(R.drawable.img_bottom_video_select);
			iv_bottom_linju.setBackgroundResource(R.drawable.img_bottom_linju_noselect);
			iv_bottom_mine.setBackgroundResource(R.drawable.img_bottom_mine_noselect);

			tv_buttom_main.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_service.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_bottom_video.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_linju.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_black_60));
			break;
		}
		case 2: {
			iv_bottom_main.setBackgroundResource(R.drawable.img_bottom_main_noselect);
			iv_bottom_service.setBackgroundResource(R.drawable.img_bottom_service_noselect);
			iv_bottom_video.setBackgroundResource(R.drawable.img_bottom_video_select);
			iv_bottom_linju.setBackgroundResource(R.drawable.img_bottom_linju_noselect);
			iv_bottom_mine.setBackgroundResource(R.drawable.img_bottom_mine_noselect);

			tv_buttom_main.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_service.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_video.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_bottom_linju.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_black_60));
			break;
		}
		case 3: {
			iv_bottom_main.setBackgroundResource(R.drawable.img_bottom_main_noselect);
			iv_bottom_service.setBackgroundResource(R.drawable.img_bottom_service_noselect);
			iv_bottom_video.setBackgroundResource(R.drawable.img_bottom_video_select);
			iv_bottom_linju.setBackgroundResource(R.drawable.img_bottom_linju_select);
			iv_bottom_mine.setBackgroundResource(R.drawable.img_bottom_mine_noselect);

			tv_buttom_main.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_service.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_video.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_linju.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_black_60));
			break;
		}
		case 4: {
			iv_bottom_main.setBackgroundResource(R.drawable.img_bottom_main_noselect);
			iv_bottom_service.setBackgroundResource(R.drawable.img_bottom_service_noselect);
			iv_bottom_video.setBackgroundResource(R.drawable.img_bottom_video_select);
			iv_bottom_linju.setBackgroundResource(R.drawable.img_bottom_linju_noselect);
			iv_bottom_mine.setBackgroundResource(R.drawable.img_bottom_mine_select);

			tv_buttom_main.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_service.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_video.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_linju.setTextColor(getResources().getColor(R.color.color_black_60));
			tv_bottom_mine.setTextColor(getResources().getColor(R.color.color_head_bg));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Handler:跨线程通信
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CUSTOM_UPDATE: {
				try {
					// A prompt needs isS() true. A forced update (isF) is always shown and passes
					// isF as the cancel choice; an optional one is shown only while
					// AppContext.isUpdateApp() holds. A blank description falls back to a default
					// text.
					if (appUpgradeJson != null && appUpgradeJson.isS()) {
						String msgStr = appUpgradeJson.getD();
						if (StringUtils.isBlank(msgStr)) {
							msgStr = "检测到有新的版本，赶快下载更新吧";
						}
						if (appUpgradeJson.isF()) {
							showCheckDialog(msgStr, appUpgradeJson.getU(), appUpgradeJson.isF());
						} else {
							if (AppContext.isUpdateApp()) {
								showCheckDialog(msgStr, appUpgradeJson.getU(), appUpgradeJson.isF());
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
			// 登录过期
			case LOGIN_OUT: {
				// The receiver always sets obj to a non-blank string, so the cast yields the text
				// passed on to the login screen.
				String info = (String) msg.obj;
				clearUserCacheData(true, info);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Lets another component install or read the third-tab callback; only one listener is held,
	 * and setting a new one replaces the old.
	 */
	public MainSelectListener getMainSelectListener() {
		return mainSelectListener;
	}

	public void setMainSelectListener(MainSelectListener mainSelectListener) {
		this.mainSelectListener = mainSelectListener;
	}

	// 主界面接口
	public interface MainSelectListener {
		void onItemSelect(int code);
	}
}
