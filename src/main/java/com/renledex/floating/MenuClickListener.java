/*
 * Click handler for one menu item: opens the user center with the item's fixed selection index.
 */
package com.renledex.floating;

import android.view.View;
import android.view.View.OnClickListener;

class MenuClickListener implements OnClickListener {
	final FloatingWidget widget;
	private final int itemIndex;

	MenuClickListener(FloatingWidget widget, int itemIndex) {
		this.widget = widget;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onClick(View v) {
		widget.startUserActivity(itemIndex);
	}
}
