/*
 * Formats the current time with any SimpleDateFormat pattern in the default locale; a new
 * formatter on each call means threads share nothing.
 */
package com.dornevo.pixelate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 当前时间按pattern格式化, 如"yyyy"
	 */
	public static String getNowDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
