/*
 * Stand-in for the push service's client library (not on Maven Central): keeps the access id and
 * key that registration needs.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	static long accessId;
	static String accessKey;

	public static void setAccessId(Context context, long id) {
		accessId = id;
	}

	public static void setAccessKey(Context context, String key) {
		accessKey = key;
	}
}
