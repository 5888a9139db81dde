/*
 * Logs info messages under the fixed tag "pixelate" and errors under the caller's tag;
 * String.valueOf turns a null message into "null".
 */
package com.dornevo.pixelate.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "pixelate";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
