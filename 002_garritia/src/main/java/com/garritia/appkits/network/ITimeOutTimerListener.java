/*
 * Callback contract that TimeOutTimer uses to report an expired timeout.
 */
package com.garritia.appkits.network;

public interface ITimeOutTimerListener {
	/**
	 * 超时处理
	 */
	void onTimeOut();
}
