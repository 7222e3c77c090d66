/*
 * Delayed task that, while the menu is closed, slides a free icon to its nearest screen edge; a
 * docked icon stays put.
 */
package com.renledex.floating;

import com.renledex.util.AppLog;

/** 自动靠边任务 **/
class AutoDockTask implements Runnable {

	final FloatingWidget widget;

	AutoDockTask(FloatingWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		try {
			if (!widget.menu.isVisible()) {
				widget.menu.prepareExpand(true);
				widget.menu.startAnimation();
			}
		} catch (Exception e) {
			AppLog.logError(FloatingWidget.TAG, e);
		}
	}

}
