package com.garritia.appkits.network;

/**
 * 监听网络状态接口
 * @ClassName: INetWorkStatusListener
 * 
 */
public interface INetWorkStatusListener {
	/**
	 * 成功连接网络
	 */
	void onConnect();
	
	/**
	 * 未连接上网络
	 */
	void onUnconnect();
	
	
}
