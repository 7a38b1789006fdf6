/*
 * Parameterless callback; implementers run their action inside call().
 */
package com.garritia.smartwyuser.shop.utils;

public interface WuCanCallback {//无参数回调
	/**
	 * 调用
	 */
		public void call();
}
