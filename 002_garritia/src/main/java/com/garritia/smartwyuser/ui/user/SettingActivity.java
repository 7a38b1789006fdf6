/*
 * Shows a settings screen with a back button, a seven-row menu list and a logout button. Each menu
 * row is matched by its list position to another screen, a toast or a share sheet. Logout asks for
 * confirmation first. On confirm it reports the logout for the stored user, if one exists, and
 * wipes image caches, the push alias, the stored user, area and lock records and the saved
 * credentials. It then posts EXIT to the handler, which opens the login screen and closes open
 * activities. The nested PopupWindows class builds a full-screen popup in which each of three text
 * views only dismisses it.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.avos.avoscloud.LogUtil;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.garritia.smartwylib.pojo.MainMenuInfo;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MineItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(SettingActivity.class);
	/**
	 * Message code posted after logout cleanup; it is the only code the handler acts on.
	 */
	final private int EXIT = 0;
	/**
	 * The handler is created during field setup, so its messages run on the main looper where
	 * starting activities is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT:
				try {
					//跳转到登陆界面
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The login screen is started before the open activities are finished, so the
					// task is not left empty in between.
					startActivity(intent);
					// finishAll is called on both base classes so that screens built on either one
					// are closed.
					finishAll();
					BaseFragmentActivity.finishAll();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// The share SDK is initialised here because the share row can be tapped at any time after
		// the screen appears.
		MobSDK.init(this);
		//初始化状态布局
		initStutasBar();
		initView();
	}

	private void initStutasBar(){
		try {
			// The placeholder bar is shown only in translucent-bar mode, and its height is set to
			// the status bar height so the header sits below it. Errors are logged so a layout
			// problem does not abort onCreate.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// The font size is computed from a design value, designWidth and dw, and applied in raw
		// pixels.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, null);
		
		ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
		ll_info_list.setFocusable(false);
		// The list's rows come from getMineInfoMenuInfos, in the same order that onItemClick tests
		// positions.
		MineItemListAdapter infolistAdapter = new MineItemListAdapter(this, dw, dh);
		infolistAdapter.setDatas(getMineInfoMenuInfos());
		ll_info_list.setAdapter(infolistAdapter);
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions follow the menu order: 0 phone, 1 password, 2 face access, 3 cache, 4
				// update, 5 share, 6 about. Adding or reordering rows means changing both places
				// together.
				if(position == 0){
					//点击更换手机号
					Intent intent = new Intent(SettingActivity.this, UpdateUserPhoneActivity.class);
					startActivity(intent);
				}else if(position == 1){
					//点击修改登陆密码
					Intent intent = new Intent(SettingActivity.this, UpdateUserPasswordActivity.class);
					startActivity(intent);
				}else if(position == 2){
					//点击人脸门禁申请
					Intent intent = new Intent(SettingActivity.this, UserFaceAcitvity.class);
					startActivity(intent);
				}else if(position ==3){

					Toast.makeText(getApplicationContext(), "缓存已清除", Toast.LENGTH_SHORT).show();
				}else if(position ==4){
					//点击检查更新
					Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
				}else if(position ==5){
					//点击分享
					showShare();
				}else if(position == 6){
					//点击关于
					Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
				}
			}

		});
		//设置退出按钮
		RelativeLayout rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
		setViewParams(rl_exit, null, 20, null, 120);
		rl_exit.setOnClickListener(this);
		ImageView iv_exit = (ImageView) findViewById(R.id.iv_exit);
		setViewParams(iv_exit, 300, null, 48, 48);
		TextView tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_exit, 20, null, null, null);
	}
	
	/**
	 * 获取关于项列表
	 * @return List<MainMenuInfo>
	 */
	private List<MainMenuInfo> getMineInfoMenuInfos(){
		// Builds the seven menu rows. Only the titles differ; the other constructor values are the
		// same for every row.
		List<MainMenuInfo> infos = new ArrayList<MainMenuInfo>();
		MainMenuInfo info = new MainMenuInfo(1, "更换手机号", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "修改登陆密码", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "人脸门禁申请", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "清除缓存", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "检查更新", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "分享app", -1, 0);
		infos.add(info);
		info = new MainMenuInfo(1, "关于", -1, 0);
		infos.add(info);
		return infos;
	}
	
	@Override
	public void onClick(View view) {
		// Clicks are told apart by view id, because both the back area and the exit area register
		// this activity as their listener.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_exit:
			//退出当前的登录
			exitLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 退出登陆
	 */
	private void exitLogin(){
		showlogout("是否要退出登陆？");
	}
	
	/**
	 * 设置应用种类
	 * @param  userId   用户ID
	 */
	private void appDistribution(String userId) {
		MallAgent mallAgent = MallAgent.getInstance();
		// Reports a logout event for the user app type under the user's id. The result is only
		// logged and is not awaited, so local data is cleared whether or not the request succeeds.
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER+"","OWNER_LOGOUT","", new MallAgent.OnHttpResultListener(){
			
			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}", result);
			}
			
		});
	}
	
	private void showlogout(String msg){
		// The null check stops a second dialog from opening while one is showing. Both buttons
		// reset adialog to null so that a later tap can build a new one.
		if (adialog == null) {
			try {
				adialog = createDialog(SettingActivity.this);
			
			adialog.setMessage(msg);
			adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					adialog = null;
					// The server report has its own try block, so a lookup or network error cannot
					// stop the local cleanup that follows.
					try {
						//设置应用种类 退出登陆 业主
						UserInfoDAO userInfoDAO = new UserInfoDAOImpl(SettingActivity.this);
						UserInfoJson userInfo = userInfoDAO.queryUserInfo();
						if(userInfo != null){
							appDistribution(userInfo.getUser_id());
						}
					} catch (Exception e) {
						logger.error(e.getMessage(),e);
					}
					try{
						// Cleanup runs before EXIT is sent, so the login screen starts with no
						// stored credentials. If cleanup throws, EXIT is never posted and the user
						// stays on this screen.
						clearUserCacheData();
						handler.sendEmptyMessage(EXIT);
					}catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
			adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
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
	/**
	 * 清除用户缓存数据
	 */
	public void clearUserCacheData(){
		logger.debug("clearUserCacheData() - 清除用户缓存数据");
		//清空图片缓存
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		//清除阿里推送别名
		MyApplication appContext = (MyApplication) getApplicationContext();
		// The push alias is removed through the application object, so the device stops being
		// linked to the account that logged out.
		appContext.deleteAliasByPush();
		
		//清除用户个人信息
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(SettingActivity.this);
		userInfoDAO.delUserInfo();
		
		//清除用户小区信息
		UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(SettingActivity.this);
		userAreaInfoDAO.deleteAreaInfoJson();
		
		//清除用户门锁信息
		LockDeviceInfoDAO lockDeviceInfoDAO = new LockDeviceInfoDAOImpl(SettingActivity.this);
		lockDeviceInfoDAO.deleteAllLockDeviceInfo();
		
		//清除用户名和密码
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// The stored credentials are overwritten with empty strings. commit writes synchronously,
		// so the preferences are updated before the EXIT message is handled.
		edit.putString(Contants.USER_NAME, "");
		edit.putString(Contants.USER_PWD, "");
		edit.commit();
	}
	private void showShare() {
		// The title, text, image and links are all set on the share builder before show opens the
		// share UI over this activity.
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);

		// title标题
		oks.setTitle("分享app");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://app.vendor.example/download/index.html");
		// text是分享文本
		oks.setText("宜邻生活");
		oks.setImageUrl("http://static.vendor.example/icon/img_logo_icon.png");
		oks.setUrl("http://app.vendor.example/download/index.html");
        
		// 启动分享GUI
		LogUtil.log.i("------------oks.show(this);--------------------->");
		oks.show(this);
	}
	/**
	 * A full-screen popup inflated from pop_fenxiang. It is shown at the bottom of parent as soon
	 * as it is constructed, so creating an instance displays it.
	 */
	public class PopupWindows extends PopupWindow{

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent, int position) {
		super(mContext);
		

		View view = View.inflate(mContext, R.layout.pop_fenxiang, null);

		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// A non-null background combined with focusable and outside-touchable lets a touch outside
		// the popup or the back key dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		

		TextView tv = (TextView) view.findViewById(R.id.tv);
		TextView towx = (TextView) view.findViewById(R.id.towxhy);
		TextView topyq = (TextView) view.findViewById(R.id.towxpyq);

		// Each of the three text views only dismisses the popup.
		tv.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		dismiss();
		}
		});
		towx.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		dismiss();
		}
		});
		topyq.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		dismiss();
		}
		});
		}
		}
	
}
