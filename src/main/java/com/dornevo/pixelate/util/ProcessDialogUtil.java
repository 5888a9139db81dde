/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the old
 * one, and dismissing always clears the field.
 */
package com.dornevo.pixelate.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 全局唯一的加载框
 */
public class ProcessDialogUtil {

	private static ProgressDialog dialog;

	public static void showDialog(Context context, String msg, boolean cancelable) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * 只关闭在该context上显示的加载框
	 */
	public static void dismissDialog(Context context) {
		// The dialog's context wraps the one it was created with, so the base context is compared.
		// A closing screen then leaves alone a dialog that another screen has shown.
		if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == context) {
			dismissDialog();
		}
	}
}
