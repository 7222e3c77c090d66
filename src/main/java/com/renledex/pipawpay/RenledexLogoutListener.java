/*
 * Receives the notice the SDK posts after clearing the session.
 */
package com.renledex.pipawpay;

public interface RenledexLogoutListener {
	void callback(int code, String message);
}
