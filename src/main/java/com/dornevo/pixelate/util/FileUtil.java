/*
 * Turns a Uri into an existing File, or null. Content uris are looked up in the MediaStore data
 * column through the app's resolver; any other scheme uses the uri's path.
 */
package com.dornevo.pixelate.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornevo.pixelate.TApplication;

import java.io.File;

public class FileUtil {

	/**
	 * uri对应的文件, 找不到返回null
	 */
	public static File getFileFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			// Only one column is requested, so it is read at index 0. The cursor is closed whether
			// or not a row came back.
			Cursor cursor = TApplication.context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		} else {
			path = uri.getPath();
		}
		if (path == null) {
			return null;
		}
		File file = new File(path);
		return file.exists() ? file : null;
	}
}
