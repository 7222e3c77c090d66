/*
 * Holds a game-URL result (code, message and data) so it can be run later, and passes the three
 * values unchanged to the listener it was built with.
 */
package com.renledex.pipawpay;

class GameUrlCallbackRunnable implements Runnable {
	private final int code;
	private final String message;
	private final String data;
	final RenledexSDK sdk;
	private final RenledexGameUrlListener listener;

	GameUrlCallbackRunnable(RenledexSDK sdk, RenledexGameUrlListener listener,
			int code, String message, String data) {
		this.sdk = sdk;
		this.listener = listener;
		this.code = code;
		this.message = message;
		this.data = data;
	}

	@Override
	public void run() {
		listener.callback(code, message, data);
	}

}
