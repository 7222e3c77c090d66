/*
 * Reads an integer from the application's manifest meta-data.
 */
package com.renledex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigUtils {

	/** 读取应用清单里的 meta-data，没有时为 0 */
	public static int getInt(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
		} catch (Exception e) {
			AppLog.logError(AppLog.getTag(ConfigUtils.class), e);
			// Any lookup failure is logged and also yields 0, so a stored 0 cannot be told apart
			// from a failure.
			return 0;
		}
	}
}
