/*
 * Fails SDK initialization through the init listener with code 1 and a message saying merchantId
 * is empty.
 */
package com.renledex.pipawpay;

class MerchantIdMissingRunnable implements Runnable {

	final RenledexSDK sdk;
	private final RenledexInitListener listener;

	MerchantIdMissingRunnable(RenledexSDK sdk, RenledexInitListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.callback(1, "merchantId不能为空");
	}

}
