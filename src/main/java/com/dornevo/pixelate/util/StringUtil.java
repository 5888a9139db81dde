/*
 * Hashes text to MD5 hex and rounds doubles to strings with two decimal places.
 */
package com.dornevo.pixelate.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

	/**
	 * MD5, 32位小写十六进制
	 */
	public static String encoderByMd5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking and padding give two digits per byte, so 16 bytes make 32 characters; a
				// byte of 10 becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 保留两位小数
	 */
	public static String spiltTwoDoubleToStr(double d) {
		// valueOf uses the double's shortest decimal form, so 2.675 gives "2.68" and 3.0 gives
		// "3.00".
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
