/*
 * Maps a request failure to a user message for timeouts, for connect or unknown-host errors, or
 * for anything else. The throwable is logged, and the message is shown as a toast and returned.
 */
package com.dornevo.pixelate.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetUtil {

	/**
	 * 请求失败时提示用户, 返回提示语
	 */
	public static String getFailException(Throwable t) {
		String msg;
		if (t instanceof SocketTimeoutException) {
			msg = "网络连接超时";
		} else if (t instanceof ConnectException || t instanceof UnknownHostException) {
			msg = "网络连接失败";
		} else {
			msg = "请求失败，请稍后再试";
		}
		LogUtil.i("请求失败：" + t);
		ToastUtil.showWhiteToast(msg);
		return msg;
	}
}
