/*
 * Stand-in for the push service's client library (not on Maven Central). No push server is
 * reached: registration fails without an access id and key, else it answers a device token
 * derived from the access id, the key and the package name.
 */
package com.tencent.android.tpush;

import java.math.BigInteger;
import java.security.MessageDigest;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		if (XGPushConfig.accessId <= 0 || XGPushConfig.accessKey == null
				|| XGPushConfig.accessKey.length() == 0) {
			callback.onFail(null, -1, "access id or key not set");
			return;
		}
		try {
			String seed = XGPushConfig.accessId + ":" + XGPushConfig.accessKey + ":"
					+ context.getPackageName();
			byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
			callback.onSuccess(String.format("%032x", new BigInteger(1, md5)), 0);
		} catch (Exception e) {
			callback.onFail(null, -2, e.toString());
		}
	}
}
