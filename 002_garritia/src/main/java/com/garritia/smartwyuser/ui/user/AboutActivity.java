/*
 * Shows the app's about screen. onCreate sets the layout, sizes an optional status-bar spacer and
 * stores the screen width and height in inherited fields. It then sizes the header, back button,
 * logo and version label from design-unit values, picks the logo by app tag, and shows the
 * installed version name. A tap on the back area closes the screen.
 */
package com.garritia.smartwyuser.ui.user;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(AboutActivity.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		// Runs after setContentView because it looks up the spacer view in that layout.
		initStutasBar();
		
		// dw and dh are inherited fields; initView reads dw to scale font sizes, so they must be
		// set before it runs.
		dw = AdaptiveUtil.getScreenWidthPixels(AboutActivity.this);
		dh = AdaptiveUtil.getScreenHeightPixels(AboutActivity.this);
		
		initView();
	}
	
	/** 初始化沉浸式状态栏 */
	private void initStutasBar() {
		// A failure while finding or sizing the spacer is only logged, so the rest of the screen
		// is still built.
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				LayoutParams params = rl_stutas_bar.getLayoutParams();
				// The spacer takes the status bar's height, so header content starts below a
				// translucent bar.
				params.height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View v) {
		// Only rl_back registers this listener in this class, so every other id falls through.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 10, null, 90, 90);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 18, 31);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The size is the already-scaled pixel value from getFontSize, not sp.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		ImageView img_login_icon = (ImageView) findViewById(R.id.img_login_icon);
		setViewParams(img_login_icon, null, 180, 155, 155);
		
		// A tag of 20 picks the linju logo; any other value gets the default logo.
		if(MyApplication.APP_TAG_LOCK == 20){
			img_login_icon.setBackgroundResource(R.drawable.img_logo_linju_icon);
		}else{
			img_login_icon.setBackgroundResource(R.drawable.img_logo_icon);
		}
		
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		setViewParams(tv_version, null, 80, null, null);
		tv_version.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		String pkName = getPackageName();
		try {
			// getPackageInfo can throw if the package is not found; the catch leaves the version
			// label with its layout text.
			String versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
			tv_version.setText("版本号："+versionName);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
}
