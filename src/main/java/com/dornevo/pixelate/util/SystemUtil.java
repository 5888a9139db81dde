/*
 * Returns the versionName of the app's own package, or "" when the package manager cannot find it.
 */
package com.dornevo.pixelate.util;

import android.content.pm.PackageManager;

import com.dornevo.pixelate.TApplication;

public class SystemUtil {

	public static String getCurrentVersionName() {
		try {
			return TApplication.context.getPackageManager().getPackageInfo(TApplication.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
