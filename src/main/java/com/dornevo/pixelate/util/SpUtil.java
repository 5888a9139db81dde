/*
 * Wraps one SharedPreferences file, opened by name and mode from the application context, with int
 * reads and writes. Writes use apply, so the new value can be read at once while the disk write
 * runs in the background.
 */
package com.dornevo.pixelate.util;

import android.content.SharedPreferences;

import com.dornevo.pixelate.TApplication;

/**
 * SharedPreferences 读写
 */
public class SpUtil {

	private final SharedPreferences sp;

	private SpUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public static SpUtil getSpUtil(String fileName, int mode) {
		return new SpUtil(TApplication.context.getSharedPreferences(fileName, mode));
	}

	public int getSPValue(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putSPValue(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}
}
