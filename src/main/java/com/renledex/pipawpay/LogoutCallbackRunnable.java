/*
 * Delivers a logout result to the SDK's stored logout listener. Unlike the login and pay
 * runnables, it does not clear the listener or any activity afterwards.
 */
package com.renledex.pipawpay;

import com.renledex.util.AppLog;

class LogoutCallbackRunnable implements Runnable {

	final RenledexSDK sdk;
	private final int code;
	private final String message;

	LogoutCallbackRunnable(RenledexSDK sdk, int code, String message) {
		this.sdk = sdk;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		AppLog.d(RenledexSDK.TAG, "logoutCallback start");

		sdk.mRenledexLogoutListener.callback(code, message);

		AppLog.d(RenledexSDK.TAG, "logoutCallback end");
	}

}
