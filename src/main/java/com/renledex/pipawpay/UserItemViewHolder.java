/*
 * Keeps the username view and delete button of one user row, so a recycled row skips the view
 * lookups.
 */
package com.renledex.pipawpay;

import android.view.View;
import android.widget.TextView;

final class UserItemViewHolder {
    public View deleteButton;
    final UserListAdapter adapter;
    public TextView usernameView;

    UserItemViewHolder(UserListAdapter userListAdapter) {
        adapter = userListAdapter;
    }
}
