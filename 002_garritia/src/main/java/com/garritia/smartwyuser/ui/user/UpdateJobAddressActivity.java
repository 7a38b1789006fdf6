/*
 * Shows an edit screen for the work unit, built on the shared address layout and filled from the
 * "company" intent extra. It loads no user record and sends nothing. Its click handler reacts only
 * to the back area, which closes the screen.
 */
package com.garritia.smartwyuser.ui.user;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：修改工作单位
 */
public class UpdateJobAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key read in onCreate; its value matches UpdateCompanyActivity.TAG_COMPANY, so
	 * callers pass the work unit the same way to either screen.
	 */
	public final static String TAG_COMPANY = "company";

	private static Logger logger = LoggerFactory.getLogger(UpdateJobAddressActivity.class);

	private EditText edt_text = null;// 工作单位文本框
	private String company = null;// 工作单位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_address_layout);
		initStutasBar();
		initView();
		// Applied after initView, since edt_text is assigned there; setSelection moves the cursor
		// to the end of the filled-in text.
		company = this.getIntent().getStringExtra(TAG_COMPANY);
		if (!StringUtils.isBlank(company)) {// 如果工作单位不为空
			edt_text.setText(company);
			edt_text.setSelection(company.length());
		}
	}

	// 初始化状态栏
	private void initStutasBar() {
		try {
			// The status-bar spacer is made visible and given the device status bar height only
			// when translucent bars are on; errors are logged and the screen still opens.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// 初始化 状态栏
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Scales each view from design values through BaseActivity helpers, sets a fixed work-unit
	 * title, and registers this activity as click listener for both the back and submit areas.
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		this.setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		this.setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		tv_head_title.setText("修改工作单位");

		int textSize = AdaptiveUtil.getFontSize(28, designWidth, dw);

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		this.setViewParams(rl_content, null, 20, null, 120);
		edt_text = (EditText) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		this.setViewParams(rl_button, null, 70, 600, 100);
		rl_button.setOnClickListener(this);
		TextView tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_button, null, 30, null, null);
		this.setOnClickStyle(rl_button, rl_button, 0.8f);
	}

	@Override
	public void onClick(View view) {
		// Only rl_back has a case, so a tap on the submit area reaches this switch and does
		// nothing.
		switch (view.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;
		}
	}
}
