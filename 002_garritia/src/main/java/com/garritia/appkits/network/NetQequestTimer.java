/*
 * Runs the given task at once on its own timer thread, then again every 5000 ms until cancelled.
 */
package com.garritia.appkits.network;

import java.util.Timer;
import java.util.TimerTask;

public class NetQequestTimer extends Timer {
	private final int TIMEOUT = 0;
	private final int DELAY_TIME = 5000;	


	public NetQequestTimer(TimerTask timertask){
		super();
		this.schedule(timertask, TIMEOUT, DELAY_TIME);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	
}
