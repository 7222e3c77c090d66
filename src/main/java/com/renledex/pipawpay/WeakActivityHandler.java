/*
 * Routes messages whose what is 0 to the activity's onHandlerMessage and ignores every other code.
 * The activity is held through a WeakReference, so a pending message does not keep it alive. Once
 * the activity has been collected, every message is a no-op.
 */
package com.renledex.pipawpay;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {
    private WeakReference activityRef;

    public WeakActivityHandler(RenledexUserActivity activity) {
            activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
        RenledexUserActivity activity = (RenledexUserActivity) activityRef.get();
        if(activity == null)
            return;
        switch(msg.what) {
            case 0:
                activity.onHandlerMessage();
                return;
            default:
                return;
        }
    }
}
