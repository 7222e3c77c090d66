/*
 * Receives the player's answer to the SDK's exit confirmation dialog.
 */
package com.renledex.pipawpay;

public interface RenledexExitListener {
	void callback(int code, String message);
}
