/*
 * Shows short or long toasts with the application context, switching to the main thread when
 * called from another thread.
 */
package com.dornevo.pixelate.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dornevo.pixelate.TApplication;

/**
 * 提示, 可在任意线程调用
 */
public class ToastUtil {

	public static void showWhiteToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showWhiteToast(int resId) {
		show(TApplication.context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showWhiteToastLong(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		// Toast needs a thread with a Looper, so calls from other threads are posted to the main
		// looper and appear slightly later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(TApplication.context, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(TApplication.context, msg, duration).show();
				}
			});
		}
	}
}
