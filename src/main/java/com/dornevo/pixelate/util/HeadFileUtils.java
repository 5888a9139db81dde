/*
 * Creates an empty .jpg temp file in the external cache, or in the internal cache when
 * getExternalCacheDir returns null; createTempFile adds its own random part after the
 * head_<millis> prefix.
 */
package com.dornevo.pixelate.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 头像文件
 */
public class HeadFileUtils {

	/**
	 * 新建接收裁剪头像的临时文件
	 */
	public static File createTmpFile(Context context) throws IOException {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return File.createTempFile("head_" + System.currentTimeMillis(), ".jpg", dir);
	}
}
