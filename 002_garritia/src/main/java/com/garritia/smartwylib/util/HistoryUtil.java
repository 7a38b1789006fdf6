/*
 * Turns a Date into display strings for its weekday, year, day of month, hour and month. Each
 * method builds its own Calendar in the default time zone and locale, so results follow the device
 * settings. The weekday and month come back as Chinese numerals with their 星期 and 月 wrapping.
 */
package com.garritia.smartwylib.util;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoryUtil {
	
	/**
	 * Used only by getMonth, to log the raw zero-based month before it is mapped.
	 */
	private static Logger logger = LoggerFactory.getLogger(HistoryUtil.class);
	
	public static String getWeek(Date date){  
		Calendar c = Calendar.getInstance();  
		c.setTime(date);  
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday maps to 天 and Monday to 一; a
		// null date makes setTime throw before this point.
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));  
		if ("1".equals(mWay)) {
		mWay = "天";
		} else if ("2".equals(mWay)) {
		mWay = "一";
		} else if ("3".equals(mWay)) {
		mWay = "二";
		} else if ("4".equals(mWay)) {
		mWay = "三";
		} else if ("5".equals(mWay)) {
		mWay = "四";
		} else if ("6".equals(mWay)) {
		mWay = "五";
		} else if ("7".equals(mWay)) {
		mWay = "六";
		} 
		return "星期" +mWay; 
	}

	public static String getYear(Date date){  
		Calendar c = Calendar.getInstance();  
		c.setTime(date);  
		int mWay = c.get(Calendar.YEAR);  
		return  mWay + ""; 
	}
	
	public static String getDay(Date date){  
		Calendar c = Calendar.getInstance();  
		c.setTime(date);  
		// DATE is the day of the month, so the 5th gives "5" with no leading zero.
		int mWay = c.get(Calendar.DATE);  
		return  mWay + ""; 
	}  
	
	public static int getHour(Date date){  
		Calendar c = Calendar.getInstance();  
		c.setTime(date);
		// HOUR_OF_DAY is the 24-hour field, 0 to 23.
		int mWay = c.get(Calendar.HOUR_OF_DAY); 
		return  mWay ; 
	} 	

	public static String getMonth(Date date){  
		Calendar c = Calendar.getInstance();  
		c.setTime(date);
		// MONTH is zero-based: January is 0 and maps to 一, and December is 11 and maps to 十二.
		int mWay = c.get(Calendar.MONTH);  
		logger.debug("getMonth() - mWay:{}", mWay);
		
		// Preset to the plain number so any value outside the switch would still print, though a
		// Gregorian calendar yields only 0 to 11.
		String month = mWay + "";
		switch(mWay) {
			case 0:month="一";break;
			case 1:month="二";break;
			case 2:month="三";break;
			case 3:month="四";break;
			case 4:month="五";break;
			case 5:month="六";break;
			case 6:month="七";break;
			case 7:month="八";break;
			case 8:month="九";break;
			case 9:month="十";break;
			case 10:month="十一";break;
			case 11:month="十二";break;
		}
		return  month + "月"; 
	}
}
