package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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
 * 帮助中心 (opened from Mine): a header and the text of the layout.
 */
public class HelpInfoActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(HelpInfoActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());

		initStutasBar();
		initView();
	}

	/** The screen's layout: its title and text. */
	protected int layout() {
		return R.layout.help_info_layout;
	}

	private void initStutasBar() {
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

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}
}
