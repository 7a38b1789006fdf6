package com.garritia.smartwylib.view.wheel;

/**
 * The wheel adapter interface 实现类需要实现接口中所需要的方法
 * 
 */
public interface WheelAdapter {

	/**
	 * 得到条目的总数量
	 * 
	 * @return the items count
	 */
	int getItemsCount();

	/**
	 * 获取一个条目，index是从0开始的，注意index的范围（0-item.Count）
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item by index
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * 得到项目最大长度。它是用来决定车轮宽度。
	 * 
	 * @return the maximum length of item texts or <tt>-1</tt> if there is no
	 *         such
	 */
	int getMaximumLength();
}
