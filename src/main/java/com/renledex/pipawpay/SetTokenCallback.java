/*
 * Handles the reply to a push-token report. When the JSON body has errcode 0, it sets the given
 * preference flag to true, which stops RenledexPushHelper.setToken from reporting again for that
 * user. Any other errcode, a parse failure or a network failure leaves the flag unset and is only
 * logged, so a later call retries.
 */
package com.renledex.pipawpay;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import org.apache.http.Header;
import org.json.JSONObject;

class SetTokenCallback extends AsyncHttpResponseHandler {
	private final Context context;
	private final String tokenKey;

	SetTokenCallback(Context context, String tokenKey) {
		this.context = context;
		// tokenKey is the per-username flag name built by setToken.
		this.tokenKey = tokenKey;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		AppLog.d(RenledexPushHelper.TAG, "onSuccess statusCode " + statusCode);

		String response = new String(responseBody);
		AppLog.d(RenledexPushHelper.TAG, "response " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);

			int errcode = jsonObject.getInt("errcode");
			if (errcode == 0) {
				PreferenceUtils.putBoolean(context, "renledex", tokenKey, true);
			}
		} catch (Exception e) {
			AppLog.e(RenledexPushHelper.TAG, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		AppLog.d(RenledexPushHelper.TAG, "onFailure statusCode " + statusCode);
	}
}
