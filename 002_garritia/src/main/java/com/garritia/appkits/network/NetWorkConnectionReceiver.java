/*
 * Turns each connectivity-change broadcast into one listener callback. On every broadcast it reads
 * the current state from Network.isAvailable and calls onConnect or onUnconnect, so repeated
 * broadcasts with the same state each fire again. Broadcasts that arrive before
 * setNetWorkStatusListener is called, or after it is given null, are only logged.
 */
package com.garritia.appkits.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 广播接收程序
 * 接收网络连接改变广播
 * 
 * @ClassName: NetWorkConnectionReceiver
 * 
 */
public class NetWorkConnectionReceiver extends BroadcastReceiver {
	private static Logger logger = LoggerFactory.getLogger(NetWorkConnectionReceiver.class);
	private INetWorkStatusListener iNetWorkStatusListener = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean networkInfo = Network.isAvailable(context);
		logger.debug("onReceive networkinfo.isAvailable:{}", networkInfo);
		
		if (null != iNetWorkStatusListener) {
			if (networkInfo) {
				iNetWorkStatusListener.onConnect();
			} else {
				iNetWorkStatusListener.onUnconnect();
			}
		}
	}

	/* 设置广播监听器 */
	public void setNetWorkStatusListener(INetWorkStatusListener iNetWorkStatusListener) {
		this.iNetWorkStatusListener = iNetWorkStatusListener;
	}

}
