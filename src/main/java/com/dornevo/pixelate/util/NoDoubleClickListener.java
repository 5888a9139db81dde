/*
 * One listener instance remembers only the last view and the time of the click it let through.
 */
package com.dornevo.pixelate.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连击: 同一个控件1秒内只响应一次
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final long MIN_CLICK_DELAY_TIME = 1000;

	private View lastView;
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// Example: A at 0 ms passes, A at 500 ms is dropped, B at 600 ms passes, and A at 700 ms
		// passes because the last view is now B.
		if (v != lastView || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastView = v;
			lastClickTime = now;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);
}
