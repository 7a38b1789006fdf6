package com.garritia.smartwylib.view.wheel;

/**
 * 滚动接口类，提供了2个接口方法，一个是开始滚动，一个是完成滚动
 */
public interface OnWheelScrollListener {
	/**
	 * 开始滚动
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动完成
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
