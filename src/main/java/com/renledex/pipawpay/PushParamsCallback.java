/*
 * Handles the reply to the push-parameter request by reading ACCESSID and ACCESSKEY from the JSON
 * body, caching them in the renledex preferences and registering for XG push with them. A reply
 * with a non-positive id or an empty key stores nothing. A body that fails to parse also stores
 * nothing; the error is only logged.
 */
package com.renledex.pipawpay;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.StringUtil;
import org.apache.http.Header;
import org.json.JSONObject;

class PushParamsCallback extends AsyncHttpResponseHandler {
	private final Context context;

	PushParamsCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		AppLog.d(RenledexPushHelper.TAG, "onSuccess statusCode " + statusCode);

		String response = new String(responseBody);

		try {
			JSONObject jsonObject = new JSONObject(response);

			long accessId = jsonObject.getLong("ACCESSID");
			String accessKey = jsonObject.getString("ACCESSKEY");
			// Caching before registering lets a later initPush, once a token is stored, register
			// straight from preferences without repeating this request.
			if (accessId > 0 && !StringUtil.isEmpty(accessKey)) {
				PreferenceUtils.putLong(context, "renledex", "ACCESSID", accessId);
				PreferenceUtils
						.putString(context, "renledex", "ACCESSKEY", accessKey);
				RenledexPushHelper.registerXgPush(context, accessId, accessKey);
			}
		} catch (Exception e) {
			AppLog.e(RenledexPushHelper.TAG, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Nothing is retried here; since nothing was cached, the next initPush fetches again.
		AppLog.d(RenledexPushHelper.TAG, "onFailure statusCode " + statusCode);
	}
}
