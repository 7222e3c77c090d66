/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.renledex.util;

import android.os.Environment;

public class StorageUtil {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
