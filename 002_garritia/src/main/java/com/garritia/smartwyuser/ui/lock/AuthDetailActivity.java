/*
 * Shows the detail screen for one lock authorization. onCreate loads the layout, sizes the
 * status-bar strip when the translucent flag is on, and initView then sizes each view and scales
 * its text from design values. No text or image is set in this class, so the name, phone, QR code
 * and validity fields show whatever the layout defines. The back area and the share button both
 * send their clicks to onClick.
 */
package com.garritia.smartwyuser.ui.lock;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: AuthDetailActivity
 * @Description: 锁授权信息详情页
 */
public class AuthDetailActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AuthDetailActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_details_layout);

		initStutasBar();

		initView();
	}

	/**
	 * 设置stutas_bar的高度
	 */
	private void initStutasBar() {
		// When the translucent-bar flag is set, the placeholder strip is shown and given the
		// status-bar height from UiUtil; any failure is logged and the page still opens.
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * @Title: initView
	 * @Description: 初始化界面控件
	 * @return: void
	 */
	private void initView() {
		ImageView iv_top_blue_bg = (ImageView) findViewById(R.id.iv_top_blue_bg);
		setViewParams(iv_top_blue_bg, null, null, null, 563);

		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// Each font size is scaled from its design value with designWidth and dw and applied in
		// raw pixels through COMPLEX_UNIT_PX, the same pattern used for every text view below.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		ImageView iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
		setViewParams(iv_user_icon, null, null, 124, 124);

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, 1109);

		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_user_name, null, 120, null, null);

		TextView tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_user_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_user_phone, null, 5, null, null);

		ImageView iv_qrcode_img = (ImageView) findViewById(R.id.iv_qrcode_img);
		setViewParams(iv_qrcode_img, null, 60, 350, 350);

		ImageView iv_line = (ImageView) findViewById(R.id.iv_line);
		setViewParams(iv_line, null, 20, 500, null);

		RelativeLayout rl_valid_info = (RelativeLayout) findViewById(R.id.rl_valid_info);
		setViewParams(rl_valid_info, 120, 30, null, null);

		TextView tv_valid_text = (TextView) findViewById(R.id.tv_valid_text);
		tv_valid_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		TextView tv_valid_time = (TextView) findViewById(R.id.tv_valid_time);
		tv_valid_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_valid_time, 10, null, null, null);

		TextView tv_count_text = (TextView) findViewById(R.id.tv_count_text);
		tv_count_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_count_text, null, 10, null, null);

		TextView tv_valid_count = (TextView) findViewById(R.id.tv_valid_count);
		tv_valid_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_valid_count, null, 10, null, null);

		RelativeLayout rl_auth_info = (RelativeLayout) findViewById(R.id.rl_auth_info);
		setViewParams(rl_auth_info, null, 30, 530, 93);

		TextView tv_auth_info = (TextView) findViewById(R.id.tv_auth_info);
		tv_auth_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_auth_info, null, 10, 500, 80);

		Button btn_share = (Button) findViewById(R.id.btn_share);
		setViewParams(btn_share, null, 40, 512, 80);
		btn_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		btn_share.setOnClickListener(this);
		// The share button gets the same 0.8f click style as the add button on the authorization
		// form, and this activity is its click listener.
		setOnClickStyle(btn_share, btn_share, 0.8f);
	}

	@Override
	public void onClick(View view) {
		// Only the back area has a case, and it finishes the activity; every other id falls
		// through to default and does nothing.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;

		default:
			break;
		}
	}

}
