/*
 * Switches the user activity between its primary and alternate views, showing exactly one of them
 * as chosen at construction. It acts only while currentPage is 5 and the page container is
 * visible. Otherwise it does nothing, and any exception is only logged.
 */
package com.renledex.pipawpay;

import android.view.View;

import com.renledex.util.AppLog;

class ViewToggleRunnable implements Runnable {
    final RenledexUserActivity activity;
    private final boolean alternate;

    ViewToggleRunnable(RenledexUserActivity renledexUserActivity, boolean alternate) {
        super();
        activity = renledexUserActivity;
        this.alternate = alternate;
    }

    public void run() {
    try {
            if(activity.currentPage != 5 || activity.pageContainer.getVisibility() != View.VISIBLE) {
            return;
            }
            else {
            if(alternate) {
                activity.primaryView.setVisibility(View.GONE);
                activity.alternateView.setVisibility(View.VISIBLE);
            } else {
                activity.primaryView.setVisibility(View.VISIBLE);
                activity.alternateView.setVisibility(View.GONE);
            }
        }
        return;
    }catch(Exception e){
        AppLog.error(RenledexUserActivity.TAG, e);
        return;
    }

}


}
