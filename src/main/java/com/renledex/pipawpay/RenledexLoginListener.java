/*
 * Receives the SDK's login result as a code and message.
 */
package com.renledex.pipawpay;

public interface RenledexLoginListener {
	void callback(int code, String message);
}
