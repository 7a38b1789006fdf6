/*
 * A dialog with three wheels picks a delivery-style time: a day (today or tomorrow), an hour and a
 * quarter-hour minute, and getEXPECTTIME turns the pick into a "yyyy-MM-dd  HH:mm" string. Callers
 * set the base year, month, day, hour and minute before the dialog is shown, because onCreate
 * builds today's hour and minute lists from hour and minute. One shared changedListener rebuilds
 * the lists and adapters as wheels move and records the pick in hour1 and minute1. getEXPECTTIME
 * then keeps a pick for today no earlier than the base time. showToast limits toasts to one per
 * 2000 ms.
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
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.MyWheelAdapter;
import com.garritia.smartwylib.view.wheel.OnWheelChangedListener;
import com.garritia.smartwylib.view.wheel.WheelView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyTimeDialog2 extends Dialog {
	TimePicker time;
	DatePicker date;
	TextView ok, cancel;
	/**
	 * wheel_sheng holds the day, wheel_shi the hour and wheel_qu the minute; changedListener tells
	 * them apart by view id.
	 */
	WheelView wheel_sheng, wheel_shi, wheel_qu;
	MyWheelAdapter adapter, adapter1, adapter2;
	/**
	 * Base time from the setters; for today, hour and minute are the first entries of the hour and
	 * minute lists.
	 */
	int year, month, day, hour, minute;
	/**
	 * Width given to each NumberPicker by resizeTimerPicker.
	 */
	int wei = 0;
	int jiange = 0;
	/**
	 * Backing lists for the day, hour and minute adapters; the get*list methods clear and refill
	 * them in place.
	 */
	List<String> list_diqu1, list_diqu2, list_diqu3;
	boolean istoday = true;

	public MyTimeDialog2(@NonNull Context context) {
		super(context);
		// Kept for the wheel adapters and for showToast.
		this.context = context;
	}

	public MyTimeDialog2(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	protected MyTimeDialog2(@NonNull Context context, boolean cancelable,
			@Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dia_shijianxuanzhe);
		TextView ok = (TextView) findViewById(R.id.ok);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		wheel_sheng = (WheelView) findViewById(R.id.wheel_sheng);
		wheel_shi = (WheelView) findViewById(R.id.wheel_shi);
		wheel_qu = (WheelView) findViewById(R.id.wheel_qu);
		list_diqu1 = new ArrayList<String>();
		list_diqu2 = new ArrayList<String>();
		list_diqu3 = new ArrayList<String>();
		list_diqu1.add("今天");
		list_diqu1.add("明天");
		// Both read hour and minute, so the setters must run before the dialog is first shown.
		gethourlist();
		getfenlist();
		adapter = new MyWheelAdapter(list_diqu1, context);
		adapter1 = new MyWheelAdapter(list_diqu2, context);
		adapter2 = new MyWheelAdapter(list_diqu3, context);
		wheel_sheng.setViewAdapter(adapter);
		wheel_shi.setViewAdapter(adapter1);
		wheel_qu.setViewAdapter(adapter2);
		// The same listener is added to all three wheels; its switch picks the branch by wheel id.
		wheel_sheng.addChangingListener(changedListener);
		wheel_shi.addChangingListener(changedListener);
		wheel_qu.addChangingListener(changedListener);
		initfen();
		wheel_shi.scroll(100, 50);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		// shijian starts at the dialog's creation time. It is the base for the toast throttle.
		shijian = System.currentTimeMillis();
	}

	/**
	 * Chooses the value passed to wheel_qu.scroll from minute: 1–15 gives 1, 16–30 gives 2, 31–45
	 * gives 3, and 0 or above 45 gives 0; for example, minute 20 calls scroll(2, 200).
	 */
	private void initfen() {
		if (minute > 0 && minute <= 15) {
			wheel_qu.scroll(1, 200);
		}
		if (minute > 15 && minute <= 30) {
			wheel_qu.scroll(2, 200);
		}
		if (minute > 30 && minute <= 45) {
			wheel_qu.scroll(3, 200);
		}
		if (minute > 45 || minute == 0) {
			wheel_qu.scroll(0, 0000);
		}
	}

	/**
	 * Today's hours run from hour to 23, so row i means hour + i; hour 21 gives 21时, 22时, 23时.
	 */
	private void gethourlist() {
		list_diqu2.clear();
		for (int i = hour; i < 24; i++) {
			if (i < 10) {
				list_diqu2.add("0" + i + "时");
			} else {
				list_diqu2.add(i + "时");
			}
		}
	}

	/**
	 * Tomorrow's hours run 0–23, so the row index equals the hour.
	 */
	private void gethourlist1() {
		list_diqu2.clear();
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				list_diqu2.add("0" + i + "时");
			} else {
				list_diqu2.add(i + "时");
			}
		}
	}

	/**
	 * Always the four quarters 00分, 15分, 30分, 45分; only 0 gets a leading zero.
	 */
	private void getfenlist1() {
		list_diqu3.clear();
		for (int i = 0; i < 60; i += 15) {
			if (i == 0) {
				list_diqu3.add("0" + i + "分");
			} else {
				list_diqu3.add(i + "分");
			}

		}
	}

	/**
	 * Starts at minute and steps by 15, so minute 20 gives 20分, 35分, 50分, and minute 0 gives the
	 * full quarters.
	 */
	private void getfenlist() {
		list_diqu3.clear();
		for (int i = minute; i < 60; i += 15) {
			if (i == 0) {
				list_diqu3.add("0" + i + "分");
			} else {
				list_diqu3.add(i + "分");
			}

		}
	}

	/**
	 * Only direct NumberPicker children and LinearLayout subtrees are searched. The first nested
	 * LinearLayout that holds any picker returns its own list and drops pickers found earlier at
	 * this level. A null group gives an empty list.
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

	/**
	 * Each picker's text field becomes non-focusable, centred and size 10.
	 */
	private void setNumberPickerTextSize(ViewGroup viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (null != npList) {
			for (NumberPicker np : npList) {
				EditText et = findEditText(np);
				et.setFocusable(false);
				et.setGravity(Gravity.CENTER);
				et.setTextSize(10);
			}
		}
	}

	@SuppressLint("NewApi")
	private void resizeTimerPicker(TimePicker tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wei,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			np.setLayoutParams(params);
		}
	}

	OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.wheel_sheng:
				// Index 0 is "今天". Changing the day rebuilds the hour list in place, then sets a
				// fresh adapter on the hour wheel; hour1 and the minute list then follow the row
				// the hour wheel shows in the new list.
				istoday = newValue == 0 ? true : false;
				if (!istoday) {
					gethourlist1();
				} else {
					gethourlist();
				}
				adapter1 = new MyWheelAdapter(list_diqu2, context);
				wheel_shi.setViewAdapter(adapter1);
				onChanged(wheel_shi, wheel_shi.getCurrentItem(), wheel_shi.getCurrentItem());
				Log.i("tag", "---wheel_sheng-------->" + istoday);
				break;
			case R.id.wheel_shi:
				Log.i("tag", "---wheel_shi-------->" + newValue);
				// For today, hour 21 with row 2 gives hour1 23; for tomorrow, row 2 gives 2.
				hour1 = istoday ? hour + newValue : newValue;
				// The minute list is partial when today's chosen hour equals hour; otherwise it
				// holds full quarters.
				if (istoday && hour1 == hour) {
					getfenlist();
				} else {
					getfenlist1();
				}
				adapter2 = new MyWheelAdapter(list_diqu3, context);
				wheel_qu.setViewAdapter(adapter2);
				break;
			case R.id.wheel_qu:
				// minute1 takes the value shown by the chosen entry.
				minute1 = Integer.parseInt(list_diqu3.get(newValue).replace("分", ""));
				Log.i("tag", newValue + "---wheel_qu-------->" + minute1);
				break;
			}

		}
	};
	/**
	 * The user's pick, seeded by the setters so that an untouched wheel yields the base value;
	 * getEXPECTTIME reads them.
	 */
	int year1, month1, day1, hour1, minute1;
	Context context;

	public int getYear() {
		return year;
	}

	/**
	 * Each setter writes both the base field and its matching pick field.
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

	/**
	 * minute1 always resets to 0. The rollover below raises hour but not hour1, except past hour
	 * 23, where the date moves to the next day and hour and hour1 both become 0.
	 */
	public void setMinute(int minute) {
		this.minute = minute;
		this.minute1 = 0;
		// Past the last quarter, roll over to the start of the next hour
		if (minute > 45) {
			this.hour++;
			this.minute = 0;
			if (this.hour > 23) {
				// Calendar is lenient by default, so day + 1 past the month's end normalises;
				// month index 11, day 31 becomes year + 1, month 0, day 1. Set year, month and day
				// before calling setMinute, since this reads them.
				Calendar next = Calendar.getInstance();
				next.set(year, month, day + 1);
				setYear(next.get(Calendar.YEAR));
				setMonth(next.get(Calendar.MONTH));
				setDay(next.get(Calendar.DAY_OF_MONTH));
				// Also resets hour1 to 0. Call setMinute after setHour, because a later setHour
				// would overwrite the rollover.
				setHour(0);
			}
		}

	}

	long shijian = 0;

	/**
	 * Shows at most one toast per 2000 ms. Each toast shown moves shijian.
	 */
	public void showToast(String text) {
		if (System.currentTimeMillis() - shijian > 2000) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			shijian = System.currentTimeMillis();
		}

	}

	/**
	 * Formats the instant through java.sql.Date, a java.util.Date subclass, with the default
	 * locale and time zone.
	 */
	public static String getDateToString(long milSecond, String pattern) {
		Date date = new Date(milSecond);
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(date);
	}

	public String getEXPECTTIME() {
		String EXPECTTIME;
		// The clamp writes back into hour1 and minute1. With base 14:20 and a pick of hour1 14,
		// minute1 0, the result is 14:20.
		if (istoday) {
			if (hour1 < hour) {
				hour1 = hour;
			} else if (hour1 == hour) {
				if (minute1 < minute) {
					minute1 = minute;
				}
			}

			// month1 is zero-based like Calendar.MONTH, hence the + 1; two spaces separate date
			// and time.
			EXPECTTIME = year1 + "-" + String.format("%02d", month1 + 1) + "-"
					+ String.format("%02d", day1) + "  "
					+ String.format("%02d", hour1) + ":"
					+ String.format("%02d", minute1);
		} else {
			// Tomorrow's date is the day after year1, month1 and day1.
			Calendar tomorrow = Calendar.getInstance();
			// The same lenient rollover applies; only the date part of tomorrow is formatted, and
			// hour1 and minute1 are not clamped.
			tomorrow.set(year1, month1, day1 + 1);
			long mingt = tomorrow.getTimeInMillis();
			EXPECTTIME = getDateToString(mingt, "yyyy-MM-dd")
					+ "  "
					+ String.format("%02d", hour1)
					+ ":"
					+ String.format("%02d", minute1);
		}

		return EXPECTTIME;
	}
}
