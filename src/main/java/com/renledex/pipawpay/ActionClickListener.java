/*
 * Forwards a click to the activity's performAction with the key fixed at construction, after
 * setting actionClicked on the activity.
 */
package com.renledex.pipawpay;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final RenledexUserActivity activity;
    private final String key;

    ActionClickListener(RenledexUserActivity renledexUserActivity, String key) {
        super();
        activity = renledexUserActivity;
        this.key = key;
    }

    public void onClick(View v) {
        activity.actionClicked = true;
        activity.performAction(key);
    }

}
