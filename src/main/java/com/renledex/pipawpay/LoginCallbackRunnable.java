/*
 * Delivers the login result to the SDK's stored login listener, then clears the listener and the
 * login activity so no references remain after the login finishes and the next login must set its
 * own listener.
 */
package com.renledex.pipawpay;

import com.renledex.util.AppLog;

class LoginCallbackRunnable implements Runnable {

	final RenledexSDK sdk;
	private final int code;
	private final String message;

	LoginCallbackRunnable(RenledexSDK sdk, int code, String message) {
		this.sdk = sdk;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		AppLog.d(RenledexSDK.TAG, "loginCallback start");

		sdk.mRenledexLoginListener.callback(code, message);
		sdk.mRenledexLoginListener = null;
		sdk.mLoginActivity = null;

		AppLog.d(RenledexSDK.TAG, "loginCallback end");
	}

}
