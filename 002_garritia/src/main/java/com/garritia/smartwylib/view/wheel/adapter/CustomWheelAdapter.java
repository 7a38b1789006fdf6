/*
 * Adapts a list of strings to wheel item views. getItemText returns the string at an index, or
 * null when the index is outside the list. getItem inflates a view or reuses the one passed in,
 * then fills its text view with that string plus the optional label from setLabel. Both methods
 * return null for an index outside 0 to size minus one.
 */
package com.garritia.smartwylib.view.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * String list wheel adapter 显示字符串列表，每项后面可附加label
 */
public class CustomWheelAdapter extends AbstractWheelTextAdapter {

	/** 默认值最大数字 */
	public static final int DEFAULT_MAX_VALUE = 2;

	/** 默认值的最小数 */
	private static final int DEFAULT_MIN_VALUE = 0;

	// Values
	private List<String> data = new ArrayList<String>();
	private String label;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param data
	 *            the wheel items
	 */
	public CustomWheelAdapter(Context context, List<String> data) {
		super(context);
		// The caller's list reference is stored, not copied, so getItemsCount and getItemText see
		// any later changes made to that list.
		this.data = data;
	}

	/**
	 * 获取当前索引上的内容
	 * 
	 * @see AbstractWheelTextAdapter#getItemText(int)
	 */
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return data.get(index);
		}
		return null;
	}

	/**
	 * 获取显示的长度
	 * 
	 * @see WheelAdapter#getItemsCount()
	 */
	public int getItemsCount() {
		return data.size();
	}

	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = getView(itemResourceId, parent);
			}
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				// A null text becomes "" before the label is appended, so with label "kg" the item
				// shows "kg" rather than "nullkg".
				if (text == null) {
					text = "";
				}
				textView.setText(label == null ? text : text + label);

				// configureTextView styles the text only when itemResourceId is -1, so a supplied
				// item layout keeps its own styling.
				if (itemResourceId == -1) {
					configureTextView(textView);
				}
			}
			return convertView;
		}
		return null;
	}

	/**
	 * 设置label
	 */

	public void setLabel(String label) {
		this.label = label;
	}
}
