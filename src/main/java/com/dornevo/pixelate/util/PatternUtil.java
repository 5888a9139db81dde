/*
 * Checks a phone string: null and "" fail, and "12345678901" passes, while ten digits, twelve
 * digits or a leading +86 fail.
 */
package com.dornevo.pixelate.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PatternUtil {

	/**
	 * 大陆手机号: 1开头的11位数字
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isPhoneNumber(String phone) {
		return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
	}
}
