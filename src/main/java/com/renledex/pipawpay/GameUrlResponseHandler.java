/*
 * Handles the HTTP reply to a game-URL request by parsing the body as JSON and turning the outcome
 * into a call to the SDK's getGameUrlCallback with the activity and listener it holds. A reply
 * with errcode 0 yields code 4000 and the server's url. A nonzero errcode, a body that fails to
 * parse, or a network failure yields 4001 with an empty url.
 */
package com.renledex.pipawpay;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import org.apache.http.Header;
import org.json.JSONObject;

class GameUrlResponseHandler extends AsyncHttpResponseHandler {

	final RenledexSDK sdk;
	private final Activity activity;
	private final RenledexGameUrlListener listener;

	GameUrlResponseHandler(RenledexSDK sdk, Activity activity,
			RenledexGameUrlListener listener) {
		this.sdk = sdk;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		AppLog.d(RenledexSDK.TAG, "onSuccess statusCode " + statusCode);

		// The bytes are decoded with the platform default charset.
		String response = new String(responseBody);
		AppLog.d(RenledexSDK.TAG, "response " + response);

		try {
			JSONObject jsonObject = new JSONObject(response);

			// url and msg are read before errcode is tested, so a reply missing either key, even
			// one with a nonzero errcode, falls to the catch and reports the generic system-error
			// text instead of the server's msg.
			int errcode = jsonObject.getInt("errcode");
			String url = jsonObject.getString("url");
			String msg = jsonObject.getString("msg");

			if (errcode == 0) {
				sdk.getGameUrlCallback(activity, listener, 4000, url, msg);
			} else {
				sdk.getGameUrlCallback(activity, listener, 4001, "", msg);
			}
		} catch (Exception e) {
			AppLog.e(RenledexSDK.TAG, e);
			sdk.getGameUrlCallback(activity, listener, 4001, "", "系统异常");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// Status and body are ignored here; any transport failure gives the fixed network-error
		// text.
		sdk.getGameUrlCallback(activity, listener, 4001, "", "网络连接异常");
	}
}
