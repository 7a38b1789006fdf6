/*
 * Shows a static page that explains four kinds of property services, sized to the screen, with a
 * back area that closes it and a link that opens RepairsPriceListActivity. onCreate sets the
 * layout, sets up the status bar, and stores the screen size in dw and dh before initView, which
 * reads dw to size every font. Both clickable views use this activity as their listener, and
 * onClick tells them apart by view id.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
 * 物业事务界面
 */
public class AffairAboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only the status bar setup logs through this; its failure is caught so the page still builds.
	 */
	private static Logger logger = LoggerFactory.getLogger(AffairAboutActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affair_about_layout);
		initStutasBar();
		// 获取屏幕的高度和宽度
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		initView();
	}

	/**
	 * 初始化状态栏
	 */
	private void initStutasBar() {
		try {
			// The spacer appears only when translucent bars are on; its height becomes the real
			// status bar height.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// systemBars
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		// Any id other than the two handled cases is ignored.
		switch (view.getId()) {
		// 头部标题-返回按钮
		case R.id.rl_back:
			this.finish();
			break;

			case R.id.tv_info:{
				// The price list opens on top, and this page stays in the back stack.
				Intent intent = new Intent(this, RepairsPriceListActivity.class);
				this.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		this.setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		this.setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 60, 60);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// The same value goes to all four paragraph views, so they get identical setViewParams
		// settings.
		int wid = 650;
		TextView tv_text = (TextView) findViewById(R.id.tv_text);
		this.setViewParams(tv_text, null, 30, wid, null);
		tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		TextView tv_text_two = (TextView) findViewById(R.id.tv_text_two);
		this.setViewParams(tv_text_two, null, 10, wid, null);
		tv_text_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		TextView tv_text_three = (TextView) findViewById(R.id.tv_text_three);
		this.setViewParams(tv_text_three, null, 10, wid, null);
		tv_text_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		TextView tv_text_four = (TextView) findViewById(R.id.tv_text_four);
		this.setViewParams(tv_text_four, null, 10, wid, null);
		tv_text_four.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		// Html.fromHtml turns each <b> label into bold text in front of the plain description.
		tv_text.setText(Html.fromHtml("<b>1、物业投诉：</b>对所在小区的物业服务进行投诉或者建议;"));
		tv_text_two.setText(Html.fromHtml("<b>2、物业报事：</b>对物业服务存在疑问，可通过该功能获取相应的解答;"));
		tv_text_three.setText(Html.fromHtml("<b>3、公区维修：</b>对于社区中的共有区域/部位进行报修;"));
		tv_text_four.setText(Html.fromHtml("<b>4、室内维修：</b>对于您家中的设施设备进行报修，该项属于有偿服务;"));

		TextView tv_info = (TextView) findViewById(R.id.tv_info);
		this.setViewParams(tv_info, null, 140, null, null);
		tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		// The price list link uses the shared onClick, which matches it by R.id.tv_info.
		tv_info.setOnClickListener(this);
	}
}
