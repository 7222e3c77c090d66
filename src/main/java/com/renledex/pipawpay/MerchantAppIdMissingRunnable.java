/*
 * Fails SDK initialization through the init listener with code 1 and a message saying
 * merchantAppId is empty.
 */
package com.renledex.pipawpay;

class MerchantAppIdMissingRunnable implements Runnable {

	final RenledexSDK sdk;
	private final RenledexInitListener listener;

	MerchantAppIdMissingRunnable(RenledexSDK sdk, RenledexInitListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.callback(1, "merchantAppId不能为空");
	}

}
