/*
 * Deletes the saved account for its row's username through SdkSession, then dismisses the
 * activity's account popup and sets that field to null.
 */
package com.renledex.pipawpay;

import android.view.View;

class DeleteAccountClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private final String username;

    DeleteAccountClickListener(UserListAdapter userListAdapter, String username) {
        adapter = userListAdapter;
        this.username = username;
    }

    public void onClick(View v) {
        SdkSession.removeAccount(adapter.context, username);
        adapter.activity.accountPopup.dismiss();
        adapter.activity.accountPopup = null;
    }
}
