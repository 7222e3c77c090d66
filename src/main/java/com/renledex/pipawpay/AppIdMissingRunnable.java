/*
 * Reports a failed SDK initialization to the init listener with code 1 and a message saying appId
 * is empty.
 */
package com.renledex.pipawpay;

class AppIdMissingRunnable implements Runnable {

	final RenledexSDK sdk;
	private final RenledexInitListener listener;

	AppIdMissingRunnable(RenledexSDK sdk, RenledexInitListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.callback(1, "appId不能为空");
	}

}
