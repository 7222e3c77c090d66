/*
 * Tells the init listener that SDK initialization succeeded, with code 0 and a fixed success
 * message.
 */
package com.renledex.pipawpay;

class InitSuccessRunnable implements Runnable {

	final RenledexSDK sdk;
	private final RenledexInitListener listener;

	InitSuccessRunnable(RenledexSDK sdk, RenledexInitListener listener) {
		this.sdk = sdk;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.callback(0, "SDK初始化成功");
	}

}
