/*
 * Handles a tap on an account suggestion. The chosen username goes into the activity's username
 * field, the password stored for it is fetched through SdkSession and goes into the password
 * field, and the suggestion popup is closed. A failure at any step, including a null popup, is
 * logged instead of propagating.
 */
package com.renledex.pipawpay;

import android.view.View;
import android.widget.AdapterView;

import com.renledex.util.AppLog;

class AccountSuggestionClickListener implements AdapterView.OnItemClickListener {
    final RenledexUserActivity activity;

    AccountSuggestionClickListener(RenledexUserActivity renledexUserActivity) {
        activity = renledexUserActivity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            String item = (String) parent.getItemAtPosition(position);
            if(activity.usernameInput != null) {
                activity.usernameInput.setText(item);
                // The cursor is placed after the last character so further typing appends.
                activity.usernameInput.setSelection(item.length());
            }
            if(activity.passwordInput != null) {
                String password = SdkSession.getPassword(activity, item);
                activity.passwordInput.setText(password);
                activity.passwordInput.setSelection(password.length());
            }
            activity.accountPopup.dismiss();
        } catch(Exception e) {
            AppLog.error(RenledexUserActivity.TAG, e);
        }
    }
}
