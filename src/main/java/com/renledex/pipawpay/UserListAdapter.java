/*
 * Backs the saved-accounts list with a list of username strings. Each row shows one username and a
 * delete button bound to it. Rows are inflated from a layout looked up by name through
 * ResourceUtils. They are reused through a UserItemViewHolder kept in the view tag.
 */
package com.renledex.pipawpay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renledex.util.ResourceUtils;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    final RenledexUserActivity activity;
    Context context;
    private LayoutInflater inflater;
    private List users;

    public UserListAdapter(RenledexUserActivity renledexUserActivity, Context context, List users) {
        super();
        activity = renledexUserActivity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    public int getCount() {
        return users.size();
    }

    public Object getItem(int position) {
        return users.get(position);
    }

    public long getItemId(int position) {
        // Item ids are positions, so an account's id shifts when an earlier account is removed.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        UserItemViewHolder holder;
        // A null view means a fresh row. Otherwise the holder in the tag is reused, which relies
        // on every recycled view having come from this method.
        if(view == null) {
            view = inflater.inflate(ResourceUtils.getLayoutId(context, "renledex_sdk_user_item"), null);
            holder = new UserItemViewHolder(this);
            holder.usernameView = (TextView)view.findViewById(ResourceUtils.getViewId(context, "username_tv"));
            holder.deleteButton = view.findViewById(ResourceUtils.getViewId(context, "delete"));
            view.setTag(holder);
        } else {
            holder = (UserItemViewHolder)view.getTag();
        }
        String username = (String) users.get(position);
        holder.usernameView.setText(username);
        // A new listener is set on every bind because a recycled row may last have shown a
        // different username.
        holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(this, username));
        return view;
    }
}
