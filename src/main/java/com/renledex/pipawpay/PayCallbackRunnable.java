/*
 * Delivers the payment result to the SDK's stored pay listener, then clears that listener and the
 * pay activity, so the next payment must supply its own listener.
 */
package com.renledex.pipawpay;

import com.renledex.util.AppLog;

class PayCallbackRunnable implements Runnable {

	final RenledexSDK sdk;
	private final int code;
	private final String message;

	PayCallbackRunnable(RenledexSDK sdk, int code, String message) {
		this.sdk = sdk;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		AppLog.d(RenledexSDK.TAG, "payCallback start");

		sdk.mRenledexPayListener.callback(code, message);
		sdk.mRenledexPayListener = null;
		sdk.mPayActivity = null;

		AppLog.d(RenledexSDK.TAG, "payCallback end");
	}

}
