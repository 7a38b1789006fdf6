package com.garritia.smartwylib.view.wheel;

/**
 * 监听滚动改变类
 */
public interface OnWheelChangedListener {

	/**
	 * 当前的值已经改变
	 *监听滚动改变 操作
	 * @param wheel
	 *            the wheel view
	 * @param oldValue
	 *            the old wheel value
	 * @param newValue
	 *            the new wheel value
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
