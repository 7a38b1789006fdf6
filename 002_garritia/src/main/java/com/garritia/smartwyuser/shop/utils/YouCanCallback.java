package com.garritia.smartwyuser.shop.utils;

/**
 * 
 * @param <T> 返回参数类型
 */
public interface YouCanCallback<T> {//有参数回调
	/**
	 * 调用
	 * @param call_content 回调值
	 */
	public void call(T call_content);
}
