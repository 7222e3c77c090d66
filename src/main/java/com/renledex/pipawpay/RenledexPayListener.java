/*
 * Receives the pay result code and message once the SDK's pay screen finishes.
 */
package com.renledex.pipawpay;

public interface RenledexPayListener {
	void callback(int code, String message);
}
