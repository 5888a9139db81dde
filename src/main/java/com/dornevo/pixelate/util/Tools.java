/*
 * Rounds a numeric string to two places, half up; text that is not a number throws
 * NumberFormatException.
 */
package com.dornevo.pixelate.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Tools {

	/**
	 * 数字字符串保留两位小数
	 */
	public static String getDecimaFormat2(String number) {
		return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * This goes through Float.toString, so 1.005f becomes "1.005" and then "1.01".
	 */
	public static String getDecimaFormat2(Float number) {
		return getDecimaFormat2(number.toString());
	}
}
