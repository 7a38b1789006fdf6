package com.garritia.smartwylib.view.wheel;

/**
 * The wheel clicked listener interface 点击滚动 监听接口类
 */
public interface OnWheelClickedListener {

	/**
	 * 项目点击
	 * 
	 * @param wheel
	 *            the wheel view
	 * @param itemIndex
	 *            the item index
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
