/*
 * Caches a notice row's view and its text view so getView can reuse them without repeating the
 * lookups.
 */
package com.renledex.pipawpay;

import android.view.View;
import android.widget.TextView;

/**
 * 公告条目的视图缓存
 */
final class ViewHolder {
	public View itemView;
	public TextView textView;
	final RenledexNoticeAdapter adapter;

	ViewHolder(RenledexNoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
