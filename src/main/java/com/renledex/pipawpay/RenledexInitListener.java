/*
 * Receives init's outcome, including rejections for a missing id.
 */
package com.renledex.pipawpay;

public interface RenledexInitListener {
	void callback(int code, String message);
}
