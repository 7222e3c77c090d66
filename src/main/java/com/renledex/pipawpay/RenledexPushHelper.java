/*
 * Sets up push for the SDK and reports the device's push token to the server. initPush registers
 * with XG push using the access id and key cached in the renledex preferences. When those or a
 * stored token are missing, it calls fetchPushParams instead, whose PushParamsCallback caches the
 * values and then calls registerXgPush. setToken sends the stored token with the logged-in uid and
 * username. SetTokenCallback then records a per-username flag so each user's token is reported
 * until one request succeeds.
 */
package com.renledex.pipawpay;

import android.content.Context;

import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.StringUtil;
import com.renledex.net.RequestHelper;
import com.renledex.net.SdkRequestParams;
import com.renledex.push.RenledexXGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class RenledexPushHelper {
	/**
	 * Log tag shared with PushParamsCallback and SetTokenCallback.
	 */
	static final String TAG = AppLog.tag(RenledexPushHelper.class);

	public static void initPush(Context context, String merchantId,
			String merchantAppId, String appId) {

		// Without a stored token the cached access values are ignored and parameters are fetched
		// again; for example, an empty token with ACCESSID 5 still calls fetchPushParams.
		if (StringUtil
				.isEmpty(PreferenceUtils.getString(context, "renledex", "token", ""))) {
			fetchPushParams(context, merchantId, merchantAppId, appId);
		} else {
			long accessId = PreferenceUtils.getLong(context, "renledex",
					"ACCESSID", 0L);
			String accessKey = PreferenceUtils.getString(context, "renledex",
					"ACCESSKEY", "");
			// A missing id reads as the default 0, so only a positive id with a non-empty key
			// counts as cached.
			if (accessId > 0 && !StringUtil.isEmpty(accessKey)) {
				registerXgPush(context, accessId, accessKey);
			} else {
				fetchPushParams(context, merchantId, merchantAppId, appId);
			}
		}
	}

	public static void fetchPushParams(Context context, String merchantId,
			String merchantAppId, String appId) {
		int channelId = AppIdHelper.getChannelId(context);

		SdkRequestParams params = new SdkRequestParams();
		params.put("merchantId", merchantId);
		params.put("merchantAppId", merchantAppId);
		params.put("appId", appId);
		params.put("channelId", String.valueOf(channelId));
		params.put("version", "2.6.1");
		// The signature is computed over the parameters put so far and only then added, so sign is
		// not part of its own input; any new parameter must be put before signing.
		String sign = RequestSigner.sign(params);
		params.put("sign", sign);

		RequestHelper.requestWithParams("http://sdk.gameplatform.example/push/getpushparams", params,
				new PushParamsCallback(context));
	}

	public static void registerXgPush(Context context, long accessId,
			String accessKey) {
		XGPushConfig.setAccessId(context, accessId);
		XGPushConfig.setAccessKey(context, accessKey);
		// Registration uses the application context, while the callback receives the context that
		// was passed in.
		XGPushManager.registerPush(context.getApplicationContext(),
				new RenledexXGIOperateCallback(context));
	}

	public static void reportToken(Context context) {
		// Sends only when a token is stored; setToken does the remaining checks.
		String token = PreferenceUtils.getString(context, "renledex", "token", "");
		if (!StringUtil.isEmpty(token)) {
			setToken(context, token);
		}
	}

	public static void setToken(Context context, String token) {
		String uid = PreferenceUtils.getString(context, "renledex", "uid", "");
		String username = SdkSession.getUsername(context);
		// Nothing is reported without a known uid and username, since the done-flag is keyed by
		// username.
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(username)) {
			return;
		}

		// For example, username abc gives the flag key set_token_abc. Once SetTokenCallback sets
		// it true, later calls for abc return early, while a failed or rejected request leaves it
		// false so the next call retries.
		String setTokenKey = "set_token_" + username;
		boolean isSetToken = PreferenceUtils.getBoolean(context, "renledex",
				setTokenKey, false);
		if (isSetToken) {
			return;
		}

		// Merchant and app ids come from preferences here rather than from parameters, so they
		// must have been stored earlier; missing ones are sent as empty strings.
		String merchantId = PreferenceUtils.getString(context, "renledex",
				"merchantId", "");
		String merchantAppId = PreferenceUtils.getString(context, "renledex",
				"merchantAppId", "");
		String appId = PreferenceUtils.getString(context, "renledex", "appId", "");
		int channelId = AppIdHelper.getChannelId(context);

		SdkRequestParams params = new SdkRequestParams();
		params.put("merchantId", merchantId);
		params.put("merchantAppId", merchantAppId);
		params.put("appId", appId);
		params.put("renledexUid", uid);
		params.put("renledexUsername", username);
		params.put("token", token);
		params.put("channelId", String.valueOf(channelId));
		params.put("version", "2.6.1");
		String sign = RequestSigner.sign(params);
		params.put("sign", sign);

		RequestHelper.requestWithParams("http://sdk.gameplatform.example/push/settoken", params,
				new SetTokenCallback(context, setTokenKey));
	}
}
