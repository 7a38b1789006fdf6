/*
 * Builds the form for adding a lock authorization. onCreate loads the layout, sizes the optional
 * status-bar strip, then initView looks up each view, sizes it, scales its text and wires clicks
 * to onClick. onClick dispatches by view id: the three type tiles go to chooseType, the minus and
 * plus areas go to chooseNumber, back closes the screen and the add button opens
 * LockAuthListActivity. The chosen type is kept only as tile backgrounds and text colours, and the
 * count only as the text of tv_number_text; no other field stores either.
 */
package com.garritia.smartwyuser.ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * @ClassName: AddAuthActivity
 * @Description: 新增锁授权页
 */
public class AddAuthActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AddAuthActivity.class);

	/**
	 * The three type tiles and their labels are fields because chooseType restyles all of them
	 * after initView has looked them up; calling chooseType before initView would dereference
	 * null.
	 */
	private RelativeLayout rl_friend = null;
	private TextView tv_friend_text = null;

	private RelativeLayout rl_temporary = null;
	private TextView tv_temporary_text = null;

	private RelativeLayout rl_other = null;
	private TextView tv_other_text = null;

	/**
	 * Holds the usage count as its own text, since chooseNumber reads the current value back from
	 * this view and rewrites it here.
	 */
	private TextView tv_number_text = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_auth_layout);

		// Runs after setContentView so findViewById can see the inflated layout, and before
		// initView.
		initStutasBar();

		initView();
	}

	/**
	 * 设置stutas_bar的高度
	 */
	private void initStutasBar() {
		// Only when the translucent-bar flag is on does the placeholder strip become visible and
		// take the system status-bar height. The height is changed in place on the existing layout
		// params, which works because this runs in onCreate before the first layout pass. Any
		// exception, such as a missing view, is logged and the screen opens without the strip.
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
		// AdaptiveUtil.getFontSize computes each size from a design value together with
		// designWidth and dw, and COMPLEX_UNIT_PX applies the result as raw pixels so the platform
		// adds no density scaling on top.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		setViewParams(rl_type, null, null, null, 180);

		TextView tv_type_text = (TextView) findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_type_text, 50, 50, null, null);

		rl_friend = (RelativeLayout) findViewById(R.id.rl_friend);
		setViewParams(rl_friend, null, 20, 180, 70);
		rl_friend.setOnClickListener(this);

		tv_friend_text = (TextView) findViewById(R.id.tv_friend_text);
		tv_friend_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		rl_temporary = (RelativeLayout) findViewById(R.id.rl_temporary);
		setViewParams(rl_temporary, 25, 20, 180, 70);
		rl_temporary.setOnClickListener(this);

		tv_temporary_text = (TextView) findViewById(R.id.tv_temporary_text);
		tv_temporary_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		rl_other = (RelativeLayout) findViewById(R.id.rl_other);
		setViewParams(rl_other, 25, 20, 180, 70);
		rl_other.setOnClickListener(this);

		tv_other_text = (TextView) findViewById(R.id.tv_other_text);
		tv_other_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_time = (RelativeLayout) findViewById(R.id.rl_time);
		setViewParams(rl_time, null, null, null, 180);

		RelativeLayout rl_time_content = (RelativeLayout) findViewById(R.id.rl_time_content);
		setViewParams(rl_time_content, null, 20, null, 80);

		TextView tv_time_text = (TextView) findViewById(R.id.tv_time_text);
		tv_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_time_text, 50, 50, null, null);

		RelativeLayout rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
		setViewParams(rl_start_time, null, null, 300, 80);

		TextView tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		TextView tv_to_text = (TextView) findViewById(R.id.tv_to_text);
		tv_to_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_to_text, 25, null, null, null);

		RelativeLayout rl_stop_time = (RelativeLayout) findViewById(R.id.rl_stop_time);
		setViewParams(rl_stop_time, 25, null, 300, 80);

		TextView tv_stop_time = (TextView) findViewById(R.id.tv_stop_time);
		tv_stop_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_count = (RelativeLayout) findViewById(R.id.rl_count);
		setViewParams(rl_count, null, null, null, 200);

		// Only click listeners are set on the minus and plus areas; their size is left to the
		// layout.
		RelativeLayout rl_subtract = (RelativeLayout) findViewById(R.id.rl_subtract);
		rl_subtract.setOnClickListener(this);

		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);

		TextView tv_count_text = (TextView) findViewById(R.id.tv_count_text);
		tv_count_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_count_text, 50, 50, null, null);

		LinearLayout rl_count_content = (LinearLayout) findViewById(R.id.rl_count_content);
		setViewParams(rl_count_content, null, 20, 300, 72);

		tv_number_text = (TextView) findViewById(R.id.tv_number_text);
		tv_number_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		Button btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(btn_add, null, 50, 658, 108);
		setOnClickStyle(btn_add, btn_add, 0.8f);
		btn_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each case matches an R.id constant, so a view must be registered with
		// setOnClickListener(this) in initView to reach here; any other id falls to default and is
		// ignored.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;

		// Tile ids map to the type indexes 1, 2 and 3 that chooseType expects.
		case R.id.rl_friend:
			chooseType(1);
			break;

		case R.id.rl_temporary:
			chooseType(2);
			break;

		case R.id.rl_other:
			chooseType(3);
			break;

		case R.id.rl_subtract:
			chooseNumber(false);
			break;

		case R.id.rl_add:
			chooseNumber(true);
			break;

		case R.id.btn_add:
			// Opens the list screen and finishes this one, so Back from the list does not return
			// to this form.
			Intent intent = new Intent(this, LockAuthListActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * @Title: chooseNumber @Description: 选择次数 @return: void
	 */
	private void chooseNumber(boolean isAdd) {
		try {
			// The count is parsed back from the displayed text on each tap. Text that is not an
			// integer throws NumberFormatException, which the catch below logs, leaving the text
			// unchanged.
			String countText = tv_number_text.getText().toString();
			int curCount = Integer.parseInt(countText);
			if (isAdd) {
				// The count is held within 1..100: at 100, add leaves 100; at 5, add gives 6. The
				// text is rewritten only when the value actually changes.
				if (curCount < 100) {
					curCount++;
					tv_number_text.setText(curCount + "");
				}
			} else {
				// At 1, subtract leaves 1; at 2 it gives 1.
				if (curCount > 1) {
					curCount--;
					tv_number_text.setText(curCount + "");
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * @Title: chooseType
	 * @Description: 选择开锁类型
	 * @param: index
	 * @return: void
	 */
	private void chooseType(int index) {
		// Exactly one tile is marked: it gets the select drawable and white text, while the other
		// two get the unselect drawable and color_head_bg text. Index 1 is the friend tile, 2 the
		// temporary tile, and any other value, not only 3, selects the other tile.
		if (index == 1) {
			rl_friend.setBackgroundResource(R.drawable.img_auth_type_select);
			rl_temporary.setBackgroundResource(R.drawable.img_auth_type_unselect);
			rl_other.setBackgroundResource(R.drawable.img_auth_type_unselect);

			tv_friend_text.setTextColor(getResources().getColor(R.color.white));
			tv_temporary_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_other_text.setTextColor(getResources().getColor(R.color.color_head_bg));

		} else if (index == 2) {
			rl_friend.setBackgroundResource(R.drawable.img_auth_type_unselect);
			rl_temporary.setBackgroundResource(R.drawable.img_auth_type_select);
			rl_other.setBackgroundResource(R.drawable.img_auth_type_unselect);

			tv_friend_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_temporary_text.setTextColor(getResources().getColor(R.color.white));
			tv_other_text.setTextColor(getResources().getColor(R.color.color_head_bg));
		} else {
			rl_friend.setBackgroundResource(R.drawable.img_auth_type_unselect);
			rl_temporary.setBackgroundResource(R.drawable.img_auth_type_unselect);
			rl_other.setBackgroundResource(R.drawable.img_auth_type_select);

			tv_friend_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_temporary_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_other_text.setTextColor(getResources().getColor(R.color.white));
		}
	}
}
