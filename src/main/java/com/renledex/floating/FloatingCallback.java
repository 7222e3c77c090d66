/*
 * Told when the floating windows are added to or removed from screen.
 */
package com.renledex.floating;

public interface FloatingCallback {
	void onShow();

	void onHide();
}
