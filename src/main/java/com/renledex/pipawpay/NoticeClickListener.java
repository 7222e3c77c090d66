/*
 * Handles a click on one notice row: it keeps the url, title and content bound to that row and, on
 * click, hands them to the adapter's activity to show the notice.
 */
package com.renledex.pipawpay;

import android.view.View;

/**
 * 公告条目点击监听
 */
class NoticeClickListener implements View.OnClickListener {

	private final String url;
	private final String title;
	private final String content;
	final RenledexNoticeAdapter adapter;

	NoticeClickListener(RenledexNoticeAdapter adapter, String url, String title,
			String content) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
		this.content = content;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.showNotice(url, title, content);
	}

}
