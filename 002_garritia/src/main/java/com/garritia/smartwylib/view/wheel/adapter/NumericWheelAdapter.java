/*
 * Gives a wheel one text item per integer from minValue to maxValue. getItemsCount fixes the range
 * size, and getItemText turns a position into its number, formats it and adds the label.
 */
package com.garritia.smartwylib.view.wheel.adapter;

import android.content.Context;

/**
 * Wheel items minValue..maxValue, formatted with an optional String.format pattern ("%02d") and
 * followed by an optional label ("年", "月", "日").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Example: minValue 1, index 2, format "%02d" and label "月" give "03月".
		int value = minValue + index;
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		return label != null ? text + label : text;
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}
}
