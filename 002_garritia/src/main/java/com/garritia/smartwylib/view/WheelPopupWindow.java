/*
 * Shows a date picker popup with three cyclic wheels for year, month and day, plus cancel and
 * affirm buttons. The constructor seeds the initial date and builds the year adapter (1950 to the
 * current year) and the month adapter (1 to 12). It then fills the day wheel through initDay and
 * selects the starting items. While the user scrolls the year or month wheel, scrollListener
 * rebuilds the day adapter through initDay and getDay so the day count matches. Affirm goes to the
 * caller's itemsOnClick, which can read the result with getDateStr as a zero-padded year-month-day
 * string.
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

import com.garritia.appkits.system.DateUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.R;
import com.garritia.smartwylib.base.BasePopupWindow;
import com.garritia.smartwylib.view.wheel.OnWheelScrollListener;
import com.garritia.smartwylib.view.wheel.WheelView;
import com.garritia.smartwylib.view.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ViewConstructor")
public class WheelPopupWindow extends BasePopupWindow {
	private static Logger logger = LoggerFactory.getLogger(WheelPopupWindow.class);
	
	private View mMenuView = null;
	private Context context = null;
	
	/**
	 * Starting year; it keeps 1996 if reading the current year below throws.
	 */
	private int mYear = 1996;
	/**
	 * Zero-based month index (0 is January).
	 */
	private int mMonth = 0;
	/**
	 * One-based day of the month.
	 */
	private int mDay = 1;
	
	/**
	 * The three wheels are shared by the constructor, scrollListener and getDateStr.
	 */
	private WheelView year = null;
	private WheelView month = null;
	private WheelView day = null;
	
	public WheelPopupWindow(Activity context, int dw, int dh, int defaultMouth, int defaultDay, View.OnClickListener itemsOnClick) {
		super(context, dw, dh);
		this.context = context;
		
		/* 取得设置布局 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.wheel_dialog_photo, null);

		// 字体大小
		int size = AdaptiveUtil.getFontSize(30, designWidth, dw);
		int height = 120;
		
		// 日期设置 mYear, mMonth, mDay
		try {
			// Replaces the default with the current year taken from DateUtil; a parse failure
			// leaves 1996 in place.
			mYear = Integer.parseInt(DateUtil.getYear(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
		}
		try {
			mMonth = defaultMouth;
			mDay = defaultDay;
		} catch (Exception e) {
		}
		
		// 取消
		RelativeLayout rl_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rl_cancel);
		setViewParams(rl_cancel, 20, null, 100, height);
		TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// 确定
		RelativeLayout rl_affirm = (RelativeLayout) mMenuView.findViewById(R.id.rl_affirm);
		setViewParams(rl_affirm, null, null, 140, height);
		TextView tv_affirm = (TextView) mMenuView.findViewById(R.id.tv_affirm);
		tv_affirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// 日期选择
		RelativeLayout rl_time = (RelativeLayout) mMenuView.findViewById(R.id.rl_time);
		// The wheel area gets a fixed 400 as its last setViewParams argument.
		setViewParams(rl_time, null, null, null, 400);
		
		// Upper bound for the year wheel, so the list always ends at the current calendar year.
		int norYear = Calendar.getInstance().get(Calendar.YEAR);
		int curYear = mYear;
		// One-based month used by initDay and getDay; for example, a defaultMouth of 1 gives 2
		// (February).
		int curMonth = mMonth + 1;
		int curDate = mDay;    
		
		/**********************年**********************/
		year = (WheelView) mMenuView.findViewById(R.id.year);
		year.init(dw, dh);
		// The year list starts at 1950, so year Y sits at index Y-1950; getDateStr and
		// scrollListener add 1950 back.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this.context, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);
		year.addScrollingListener(scrollListener);
		
		/**********************月**********************/
		month = (WheelView) mMenuView.findViewById(R.id.month);
		month.init(dw, dh);
		// Months 1 to 12 are formatted with %02d, so index 0 shows 01.
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this.context, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		
		/**********************日**********************/
		day = (WheelView) mMenuView.findViewById(R.id.day);
		day.init(dw, dh);
		// Must run before day.setCurrentItem, because the day wheel has no adapter until initDay
		// sets one; February of a year divisible by 4 gives 29 entries.
		initDay(curYear,curMonth);
		day.setCyclic(true);
		
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		// For example, the fallback year 1996 selects index 46.
		year.setCurrentItem(curYear-1950);
		month.setCurrentItem(curMonth-1);
		day.setCurrentItem(curDate-1);
		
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

				// The panel top is relative to pop_layout's parent, and the touch y is relative to
				// mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				// Only a release above the panel closes the window: a top of 600 px and a release
				// at y 450 dismisses, while y 700 does not.
				if (event.getAction() == MotionEvent.ACTION_UP) {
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
			// Registered on the year and month wheels only, so finishing a day scroll does not
			// rebuild anything.
			int n_year = year.getCurrentItem() + 1950; //年
			int n_month = month.getCurrentItem() + 1;//月
			// Replaces the day adapter with 1 to getDay(year, month) entries; moving the month to
			// 4 gives 30 days, and moving to 1 gives 31.
			initDay(n_year, n_month);
		}
	};
	
	/**
	 * 获取日期
	 * 
	 * @return
	 */
	public String getDateStr() {
		String dateStr = null;
		try {
			// Wheel indices are turned back into values: year index plus 1950, month and day index
			// plus 1.
			int y = year.getCurrentItem()+1950; //年
			int m = month.getCurrentItem() + 1;//月
			int d = day.getCurrentItem() + 1;//日
			
			logger.debug("getDateStr() - year:{}, month:{} day:{}", y, m, d);
			
			String mouth = String.valueOf(m);
			if(m<10) {
				mouth = "0"+m;
			}
			// From here the local String day hides the day wheel field; d was already read from
			// the wheel above.
			String day = String.valueOf(d);
			if(d<10) {
				day = "0"+d;
			}
			
			// Single-digit month and day are zero-padded, so 1996, 3, 7 become "1996-03-07"; if
			// anything above throws, the error is logged and null is returned.
			dateStr = y + "-" + mouth + "-" + day;
			logger.debug("getDateStr() - dateStr:{}", dateStr);
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return dateStr;
	}
	
	//功能函数区
	/**返回对应的天数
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
		
		// Months 1, 3, 5, 7, 8, 10 and 12 give 31 and February gives 29 or 28 by flag. Any other
		// value gives 30; for example, year 2024 with month 2 gives 29.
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

	/**
	 * 更新月对应日
	 * @param year 年
	 * @param month 月
	 */
	private void initDay(int year,int month) {
		// Builds a new adapter each call, running from 1 to the month's length with %02d
		// formatting, and installs it on the day wheel; context must already be set.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}     
}
