/*
 * Receives the game URL request's result code, message and URL.
 */
package com.renledex.pipawpay;

public interface RenledexGameUrlListener {
	void callback(int code, String message, String url);
}
