/*
 * Acts as a one-shot timeout. The constructor starts a Timer that calls the listener's onTimeOut
 * once, on the timer thread, after the given number of milliseconds, unless cancelTimer runs
 * first.
 */
package com.garritia.appkits.network;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 超时定时器
 *
 */
public class TimeOutTimer {
	
	private Timer timer = null;
	private int outTime = 5000;	
	private ITimeOutTimerListener iTimeOutTimerListener = null;
	
	public TimeOutTimer(int oTime, ITimeOutTimerListener listener) {
		this.outTime = oTime;
		this.iTimeOutTimerListener = listener;
		
		initTimer();
	}

	private void initTimer(){
		timer = new Timer();
        TimerTask timerTast = new TimerTask() { 
             @Override 
             public void run() {
        	   if (null != iTimeOutTimerListener) {
        		   iTimeOutTimerListener.onTimeOut();
        	   }
             }
        }; 
        
        timer.schedule(timerTast, outTime);
   }
	
	public void cancelTimer() {
		if (null != timer) {
			timer.cancel();
			// Clearing the field makes later cancelTimer calls do nothing.
			timer = null;
		}
   }
}
