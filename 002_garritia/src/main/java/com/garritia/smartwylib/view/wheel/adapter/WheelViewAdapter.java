package com.garritia.smartwylib.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转轮的视图适配器接口。通过使用另一个实现来判断如何浏览显示项目。
 */
public interface WheelViewAdapter {
	/**
	 * 使用指定的索引获取一个配置视图
	 *
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * 得到空的项目视图 该视图用于滚动无限的功能
	 * 
	 * @param cachedView
	 *            the old view to reuse if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册数据监听器
	 * 
	 * @param observer
	 *            the observer to be registered
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据监听器
	 * 
	 * @param observer
	 *            the observer to be unregistered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * 得到条目的总数量
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();
}
