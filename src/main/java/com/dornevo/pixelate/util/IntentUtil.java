/*
 * Starts activities by class, with optional extras and with or without a result, and returns a
 * result bundle from the current screen.
 */
package com.dornevo.pixelate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class IntentUtil {

	public static void gotoActivity(Context context, Class<?> cls) {
		gotoActivity(context, cls, null);
	}

	public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting from a context that is not an Activity, such as the application, needs a new
		// task; otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * context须是Activity, 结果回到该Activity的onActivityResult
	 */
	public static void gotoActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		// A context that is not an Activity fails with ClassCastException at the cast below.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void gotoActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		gotoActivityForResult(activity, cls, null, requestCode);
	}

	/**
	 * 带结果返回: bundle放在"data"里, 然后关闭当前界面
	 */
	public static void backActivtiyForResulte(Activity activity, Bundle bundle, int resultCode) {
		Intent intent = new Intent();
		// The bundle is nested under the "data" extra, so the receiving screen reads it with
		// getBundleExtra("data") and not from the top-level extras.
		intent.putExtra("data", bundle);
		activity.setResult(resultCode, intent);
		// setResult comes first so that the result is in place before the screen finishes.
		activity.finish();
	}
}
