/*
 * Builds window settings shared by the icon and menu items: a wrap-content, translucent overlay
 * positioned by x/y from the top-left corner.
 */
package com.renledex.floating;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

public class FloatingLayoutParams {

	public static LayoutParams createLayoutParams() {
		LayoutParams layoutParams = new LayoutParams();
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so input stays with the app below; outside watching feeds the icon's
		// ACTION_OUTSIDE collapse.
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		return layoutParams;
	}
}
