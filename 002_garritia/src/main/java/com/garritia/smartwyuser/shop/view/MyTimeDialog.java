/*
 * A dialog for picking a delivery date and time that must not come before a start moment set
 * beforehand. The setters store the start fields and seed the selection copies (year1 to minute1).
 * onCreate loads them into a DatePicker and a 24-hour TimePicker, so they must be called before
 * the dialog is first shown. The date listener tracks whether the picked day is on or before the
 * start day. The time listener warns through a throttled toast when the time is earlier, and
 * getEXPECTTIME clamps and formats the result.
 */
package com.garritia.smartwyuser.shop.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;

import java.util.ArrayList;
import java.util.List;

public class MyTimeDialog extends Dialog {
	Context context;

	public MyTimeDialog(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	public MyTimeDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	protected MyTimeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	TimePicker time;
	DatePicker date;
	TextView ok, cancel;
	/**
	 * wei is the pixel width of one picker column and jiange the gap to the right of each date
	 * column; both are set in onCreate.
	 */
	int wei = 0;
	int jiange = 0;
	int year;
	int month;
	int day;
	int hour;
	int minute;

	int year1;
	int month1;
	int day1;
	int hour1;
	int minute1;

	/**
	 * Starts true because the selection starts on the start day.
	 */
	boolean istoday = true;
	/**
	 * Time in milliseconds of the last toast shown; with the initial 0 the first warning always
	 * shows.
	 */
	long shijian = 0;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_songdaotime);
		date = (DatePicker) findViewById(R.id.date);
		time = (TimePicker) findViewById(R.id.time);
		ok = (TextView) findViewById(R.id.ok);
		cancel = (TextView) findViewById(R.id.cancel);
		// Four fifths of MyApplication.wid split into seven columns, with integer division at each
		// step; e.g. 1080 gives 864 then 123, and jiange is 123 × 20 / 60 = 41.
		wei = MyApplication.wid * 4 / 5 / 7;
		jiange = wei * 20 / 60;
		Log.i("tag", "------------->" + wei);

		// Reads the start hour and minute, so setHour and setMinute must already have been called.
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		time.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		date.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		date.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year1, int month1, int day1) {
				MyTimeDialog.this.year1 = year1;
				MyTimeDialog.this.month1 = month1;
				MyTimeDialog.this.day1 = day1;
				// The time is re-read here because a date change brings no time callback.
				hour1 = time.getCurrentHour();
				minute1 = time.getCurrentMinute();
				// istoday is true only when the picked date does not come after the start date.
				if (year1 <= year) {
					if (year1 < year || month1 < month) {
						istoday = true;
					} else if (month1 == month) {
						if (day1 <= day) {
							istoday = true;
						} else {
							istoday = false;
						}
					} else {
						istoday = false;
					}
				} else {
					istoday = false;
				}
			}
		});

		time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				hour1 = hourOfDay;
				minute1 = minute;
				// This only warns; the earlier selection is kept, and getEXPECTTIME raises it when
				// the result is read.
				if (istoday) {
					if (hourOfDay < hour) {
						showToast("不能选择比尽快送达的时间早哦");
					} else if (hourOfDay == hour) {
						if (minute < MyTimeDialog.this.minute) {
							showToast("不能选择比尽快送达的时间早哦");
						}
					}
				}
			}
		});

		// Relies on the DatePicker's tree being a LinearLayout holding a LinearLayout of column
		// views; a child that is not a NumberPicker fails the cast and is skipped.
		LinearLayout dpContainer = (LinearLayout) date.getChildAt(0);
		LinearLayout dpSpinner = (LinearLayout) dpContainer.getChildAt(0);
		Log.i("tag", dpSpinner.getChildCount() + "-----numPicker------>");
		for (int i = 0; i < dpSpinner.getChildCount(); i++) {
			NumberPicker numPicker;
			try {
				numPicker = (NumberPicker) dpSpinner.getChildAt(i);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wei, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			// Each date column gets width wei and a gap of jiange on its right only.
			params.rightMargin = jiange;
			numPicker.setLayoutParams(params);
		}

		time.setIs24HourView(true);
		// Time columns get width wei with no gap.
		resizeTimerPicker(time);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * Searches depth-first. Direct NumberPicker children are collected, but the first nested
	 * LinearLayout that yields any picker returns that list alone, dropping the direct ones
	 * gathered so far.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {

				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private EditText findEditText(NumberPicker np) {
		if (null != np) {
			for (int i = 0; i < np.getChildCount(); i++) {
				View child = np.getChildAt(i);
				if (child instanceof EditText) {
					return (EditText) child;
				}
			}
		}
		return null;
	}

	private void setNumberPickerTextSize(ViewGroup viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (null != npList) {
			for (final NumberPicker np : npList) {
				EditText et = findEditText(np);
				et.setFocusable(false);
				et.setGravity(Gravity.CENTER);
				// The size is 10 scale-independent pixels.
				et.setTextSize(10);

			}
		}
	}

	@SuppressLint("NewApi")
	private void resizeTimerPicker(TimePicker tp) {
		List<NumberPicker> npList = findNumberPicker(tp);

		for (final NumberPicker tpp : npList) {
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wei,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			tpp.setLayoutParams(params);
		}
	}

	public int getYear() {
		return year;
	}

	/**
	 * Sets both the start value and the selection, so without any picker change getEXPECTTIME
	 * returns the start moment; the other setters do the same.
	 */
	public void setYear(int year) {
		this.year = year;
		this.year1 = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
		this.month1 = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
		this.day1 = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
		this.hour1 = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
		this.minute1 = minute;
	}

	public void showToast(String text) {
		// Warnings within 2000 ms of the last shown toast are dropped.
		if (System.currentTimeMillis() - shijian > 2000) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			shijian = System.currentTimeMillis();
		}
	}

	/**
	 * On the start day, the selection is raised to the start time, and hour1 and minute1 are
	 * overwritten. An earlier hour takes the start minutes too. For example, month1 0, day1
	 * 5, hour1 9, minute1 3 gives year1 + "-01-05  09:03", with two spaces before the time.
	 */
	public String getEXPECTTIME() {
		if (istoday) {
			if (hour1 < hour) {
				hour1 = hour;
				minute1 = minute;
			} else if (hour1 == hour) {
				if (minute1 < minute) {
					minute1 = minute;
				}
			}
		}
		// month1 is zero-based as DatePicker reports it, hence the + 1.
		String EXPECTTIME = year1 + "-" + String.format("%02d", (month1 + 1)) + "-" + String.format("%02d", day1) + "  "
				+ String.format("%02d", hour1) + ":" + String.format("%02d", minute1);

		return EXPECTTIME;
	}
}
