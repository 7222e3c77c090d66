/*
 * Per-frame listener that turns the 0-100 animated value into window positions, using the
 * FloatingMenu fields set by the last prepare call. In states 1 and 3 it moves only the icon; in
 * state 2 it fans the five items out from the icon toward the screen half with more room.
 */
package com.renledex.floating;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import com.renledex.util.AppLog;

class MenuAnimationUpdater implements AnimatorUpdateListener {
	final FloatingMenu menu;

	MenuAnimationUpdater(FloatingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		try {
			Object value = animation.getAnimatedValue();
			if (value instanceof Float) {
				float progress = (Float) value; // 从0到100
				// 可移动主浮点框
				if (menu.windowManager == null || menu.iconView == null
						|| menu.iconParams == null)
					return;
				if (menu.state == 1 || menu.state == 3) {
					// Linear interpolation: start 300, delta -300 and progress 50 give x 150.
					menu.iconParams.x = (int) ((progress * menu.animDeltaX) / 100 + menu.animStartX);
					menu.iconParams.y = (int) ((progress * menu.animDeltaY) / 100 + menu.animStartY);
					menu.windowManager
							.updateViewLayout(menu.iconView, menu.iconParams);
				}
				if (menu.state == 2) {
					// Items open to the right when the icon is in the left half, otherwise to the
					// left.
					boolean moveRight = menu.iconParams.x <= menu.screenWidth / 2;
					if (menu.wasExpanded) { // 收起时反向
						progress = 100 - progress;
					}
					menu.moveItem(menu.ucenterView, menu.ucenterParams,
							progress, 1, moveRight);
					menu.moveItem(menu.giftView, menu.giftParams, progress, 2,
							moveRight);
					menu.moveItem(menu.messageView, menu.messageParams,
							progress, 3, moveRight);
					menu.moveItem(menu.serviceView, menu.serviceParams,
							progress, 4, moveRight);
					menu.moveItem(menu.rechargeView, menu.rechargeParams,
							progress, 5, moveRight);
				}
			}
		} catch (Exception e) {
			AppLog.logError(FloatingMenu.TAG, e);
		}
	}

}
