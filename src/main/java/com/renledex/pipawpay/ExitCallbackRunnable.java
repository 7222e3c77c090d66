/*
 * Delivers the exit result to the SDK's stored exit listener, then clears that listener, the SDK's
 * handler and its exit activity so they are not held after exit.
 */
package com.renledex.pipawpay;

import com.renledex.util.AppLog;

class ExitCallbackRunnable implements Runnable {

	final RenledexSDK sdk;
	private final int code;
	private final String message;

	ExitCallbackRunnable(RenledexSDK sdk, int code, String message) {
		this.sdk = sdk;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		// If the listener throws, the clearing steps after it are skipped and the exception is
		// only logged.
		try {
			AppLog.d(RenledexSDK.TAG, "exitCallback start");

			sdk.mRenledexExitListener.callback(code, message);
			sdk.mRenledexExitListener = null;

			sdk.mHandler = null;
			sdk.mExitActivity = null;

			AppLog.d(RenledexSDK.TAG, "exitCallback end");
		} catch (Exception e) {
			AppLog.e(RenledexSDK.TAG, e);
		}
	}

}
