package com.garritia.appkits.system;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具. Each call builds its own SimpleDateFormat, since the class is not thread-safe and
 * MallAgent calls these from its pool threads.
 */
public class DateUtil {

	/** yyyy-MM-dd */
	public static String dateToStringShort(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** Four-digit year, e.g. "2026". */
	public static String getYear(Date date) {
		return format(date, "yyyy");
	}

	/** Two-digit month, "01" to "12". */
	public static String getMonth(Date date) {
		return format(date, "MM");
	}

	/** Two-digit day of month, "01" to "31". */
	public static String getDay(Date date) {
		return format(date, "dd");
	}

	/** The current time as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** The current date as yyyy-MM-dd. */
	public static String getCurrDate() {
		return dateToStringShort(new Date());
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
