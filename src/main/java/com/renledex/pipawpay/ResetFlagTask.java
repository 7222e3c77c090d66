/*
 * Timer task that sets the activity's backPressedOnce flag back to false when it fires, on the
 * Timer's own thread rather than the UI thread.
 */
package com.renledex.pipawpay;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final RenledexUserActivity activity;

    ResetFlagTask(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }
    public void run() {
        activity.backPressedOnce = false;
    }
}
