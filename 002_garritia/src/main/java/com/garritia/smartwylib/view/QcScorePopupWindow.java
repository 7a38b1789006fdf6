/*
 * Shows a popup with one cyclic wheel for picking a score from 0 to 10 in half steps, plus cancel
 * and affirm buttons. The constructor inflates wheel_dialog_qc_score, sizes the buttons and wheel
 * area, fills the score list and preselects the entry at index defaultMouth. Affirm goes to the
 * caller's itemsOnClick, which can then call getDateStr to read the chosen score string. The data
 * list and the month wheel are shared between construction and getDateStr, and index positions in
 * data match wheel positions one to one. Cancel or a release above pop_layout dismisses the
 * window.
 */
package com.garritia.smartwylib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.R;
import com.garritia.smartwylib.base.BasePopupWindow;
import com.garritia.smartwylib.view.wheel.OnWheelScrollListener;
import com.garritia.smartwylib.view.wheel.WheelView;
import com.garritia.smartwylib.view.wheel.adapter.CustomWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ViewConstructor")
public class QcScorePopupWindow extends BasePopupWindow {
	private static Logger logger = LoggerFactory.getLogger(QcScorePopupWindow.class);
	
	private View mMenuView = null;
	/**
	 * Kept so the wheel adapter can be built with the activity as its context.
	 */
	private Context context = null;
	
	/**
	 * Zero-based index of the preselected score in data.
	 */
	private int mMonth = 0;
	
	private WheelView month = null;
	
	/**
	 * Score strings backing the wheel; getDateStr returns an element of this list.
	 */
	private List<String> data = null;
	
	public QcScorePopupWindow(Activity context, int dw, int dh, int defaultMouth, int defaultDay, View.OnClickListener itemsOnClick) {
		super(context, dw, dh);
		this.context = context;
		
		/* 取得设置布局 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.wheel_dialog_qc_score, null);

		// 字体大小
		int size = AdaptiveUtil.getFontSize(30, designWidth, dw);
		int height = 120;
		
		// 默认选中项 mMonth
		try {
			mMonth = defaultMouth;
		} catch (Exception e) {
		}
		
		// 取消
		RelativeLayout rl_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rl_cancel);
		setViewParams(rl_cancel, 20, null, 100, height);
		TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		// The size is applied as raw pixels.
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// 确定
		RelativeLayout rl_affirm = (RelativeLayout) mMenuView.findViewById(R.id.rl_affirm);
		// Cancel and affirm pass different values (100 and 140) as the third setViewParams
		// argument, and only cancel passes 20 as the first.
		setViewParams(rl_affirm, null, null, 140, height);
		TextView tv_affirm = (TextView) mMenuView.findViewById(R.id.tv_affirm);
		tv_affirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// 分数选择
		RelativeLayout rl_time = (RelativeLayout) mMenuView.findViewById(R.id.rl_time);
		// The wheel area receives a fixed 400 as its last setViewParams argument, unlike the
		// shared height of the buttons.
		setViewParams(rl_time, null, null, null, 400);
		
		// Converted to one-based and back at setCurrentItem, so the selected index is exactly
		// defaultMouth; for example, 4 selects "2".
		int curMonth = mMonth + 1;
		
		/**********************分数**********************/
		month = (WheelView) mMenuView.findViewById(R.id.month);
		// The wheel is given the display size before the adapter and other settings are applied.
		month.init(dw, dh);
		
		// Twenty-one entries from "0" to "10" in steps of 0.5; the position of each entry is its
		// wheel index.
		this.data = new ArrayList<String>();
		data.add("0");
		data.add("0.5");
		data.add("1");
		data.add("1.5");
		data.add("2");
		data.add("2.5");
		data.add("3");
		data.add("3.5");
		data.add("4");
		data.add("4.5");
		data.add("5");
		data.add("5.5");
		data.add("6");
		data.add("6.5");
		data.add("7");
		data.add("7.5");
		data.add("8");
		data.add("8.5");
		data.add("9");
		data.add("9.5");
		data.add("10");

		
		CustomWheelAdapter numericWheelAdapter2 = new CustomWheelAdapter(this.context, data);
		// The adapter's label is set to 分.
		numericWheelAdapter2.setLabel("分");
		month.setViewAdapter(numericWheelAdapter2);
		// Cyclic, so scrolling past "10" wraps around to "0".
		month.setCyclic(true);
		// scrollListener is an instance field whose initializer runs after super() and before this
		// constructor body, so it is already non-null here.
		month.addScrollingListener(scrollListener);
		month.setVisibleItems(7);
		// Must follow setViewAdapter, because the index refers to the adapter's items.
		month.setCurrentItem(curMonth-1);

		rl_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		
		// 绑定事件
		rl_affirm.setOnClickListener(itemsOnClick);
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); /* 设置弹出窗体可点击 */
		this.setAnimationStyle(R.style.AnimBottom); /* 设置弹出窗体动画效果 */
		
		/* 实例化一个ColorDrawable颜色 半透明 */
		ColorDrawable dwDrawable = new ColorDrawable(0x40000000);
		
		/* 设置弹出窗体的背景 */
		this.setBackgroundDrawable(dwDrawable);
		
		/* mMenuView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面则销毁弹出框 */
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// The panel top is relative to pop_layout's parent; event y is relative to
				// mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release above the panel top closes the window; presses and moves never do.
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root is consumed.
				return true;
			}
		});
	}
	
	// Wheel scrolled listener
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			
		}
		public void onScrollingFinished(WheelView wheel) {
			int n_month = month.getCurrentItem() + 1;
		}
	};
	
	/**
	 * 获取选中的分数
	 * 
	 * @return
	 */
	public String getDateStr() {
		String dateStr = null;
		try {
			// Maps the wheel position straight into data: position 3 gives "1.5". If the lookup
			// throws, the error is logged and null is returned.
			dateStr = data.get(month.getCurrentItem());
			logger.debug("getDateStr() - dateStr:{}", dateStr);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return dateStr;
	}
	
	/**
	 * 
	 * @param year 年
	 * @param month 月
	 * @return
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// flag is true only when the year divides evenly by 4.
		switch (year % 4) {
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
		}
		
		// Months 1, 3, 5, 7, 8, 10 and 12 give 31 days, and February gives 29 or 28 by flag. Any
		// other value, including one outside 1 to 12, gives 30; for example, year 2024 with month
		// 2 gives 29.
		switch (month) {
			case 1: case 3: case 5: case 7: case 8: case 10: case 12:
				day = 31;
				break;
			case 2:
				day = flag ? 29 : 28;
				break;
			default:
				day = 30;
				break;
		}
		
		return day;
	}
}
