/*
 * Tests the floating icon and its menu. The first test runs a whole session: after sign-in it
 * drags the icon with synthetic touch events, checks the saved position, taps to open the menu,
 * and follows a menu item to the user page. The second test sets the icon's x directly and checks
 * the horizontal offset the menu computes before expanding, in free, docked and cramped positions.
 */
package com.renledex.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.renledex.pipawpay.SdkTestBase;

public class FloatingWidgetTest extends SdkTestBase {

	/**
	 * Builds an event whose down time and event time are both now and feeds it straight to
	 * dispatchTouchEvent, so no window input pipeline is involved.
	 */
	private static void touch(View icon, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void iconDragsTapsOpenTheMenuAndAnItemOpensItsTab() throws Exception {
		init();
		loginAs("fw_gina", "pw");
		FloatingWidget widget = widget();
		View icon = (View) get(widget, "iconView");
		assertNotNull(icon.getParent());

		touch(icon, MotionEvent.ACTION_DOWN, 10, 100);
		// A move from x 10 to 160 is a drag. The saved x is expected to be the last finger x minus
		// half the icon size, for example 160 - 24 = 136 for a 48-pixel icon.
		touch(icon, MotionEvent.ACTION_MOVE, 160, 200);
		touch(icon, MotionEvent.ACTION_UP, 160, 200);
		SharedPreferences prefs = icon.getContext().getSharedPreferences("renledex", 0);
		int iconSize = (Integer) get(widget, "iconSize");
		assertEquals(160 - iconSize / 2, prefs.getInt("renledex_x", -1));
		// The same x is expected under a second key, renledex_floating_x, which the next test
		// seeds to steer the menu's offset.
		assertEquals(160 - iconSize / 2, prefs.getInt("renledex_floating_x", -1));

		// A down and an up with no movement form a tap. performClick is then called explicitly,
		// and two seconds of idling run any delayed work before the menu is checked.
		touch(icon, MotionEvent.ACTION_DOWN, 160, 200);
		touch(icon, MotionEvent.ACTION_UP, 160, 200);
		icon.performClick();
		idleFor(2);
		assertTrue(widget.menu.isVisible());

		widget.menu.giftView.performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The gift item is expected to open the user page at tab 0, carrying the merchant id given
		// to init().
		assertEquals("com.renledex.pipawpay.RenledexUserActivity", intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("selection", -1));
		assertEquals("1001", intent.getStringExtra("merchantId"));
	}

	@Test
	public void menuMovesTheIconToTheEdgeOrMakesRoom() throws Exception {
		// Built directly with ids "1", "2", "3" and no init or sign-in, so only the menu's offset
		// arithmetic is exercised.
		FloatingWidget widget = new FloatingWidget(RuntimeEnvironment.getApplication(), "1", "2", "3");
		FloatingMenu menu = widget.menu;
		menu.iconParams.x = 100;
		// With the icon at x 100 the expected delta is -100, which takes it to the left edge; at
		// width - 70 the delta is +70, which takes it to the right edge.
		menu.prepareExpand(false);
		int spacing = (Integer) get(menu, "menuItemSpacing");
		assertEquals(1, menu.state);
		assertEquals(-100, menu.animDeltaX);
		int width = menu.screenWidth;
		menu.iconParams.x = width - 70;
		menu.prepareExpand(false);
		assertEquals(70, menu.animDeltaX);

		// docked left: back out to the stored spot, or one spacing when it lies at the edge
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("renledex", 0);
		prefs.edit().putInt("renledex_floating_x", 120).commit();
		menu.iconParams.x = 0;
		menu.prepareExpand(false);
		assertEquals(120, menu.animDeltaX);
		// A stored 10 counts as lying at the edge, so the expected move is one spacing rather than
		// 10.
		prefs.edit().putInt("renledex_floating_x", 10).commit();
		menu.prepareExpand(false);
		assertEquals(spacing, menu.animDeltaX);
		// With true as the argument, the delta is expected to be 0 even while the icon is docked.
		menu.prepareExpand(true);
		assertEquals(0, menu.animDeltaX);
		// docked right: the same, leftward, 1.5 spacings at the edge
		menu.iconParams.x = width;
		// A stored width - 120 lies 120 pixels from the right edge, so the expected delta is -120.
		prefs.edit().putInt("renledex_floating_x", width - 120).commit();
		menu.prepareExpand(false);
		assertEquals(-120, menu.animDeltaX);
		prefs.edit().putInt("renledex_floating_x", width - 10).commit();
		menu.prepareExpand(false);
		// Integer arithmetic applies: a spacing of 40 gives -40 * 3 / 2 = -60, and 41 gives -123 /
		// 2 = -61.
		assertEquals(-spacing * 3 / 2, menu.animDeltaX);

		// a closed menu with too little room for five items moves the icon first (state 3)
		menu.setMenuVisibility(View.GONE);
		menu.iconParams.x = 100;
		menu.prepareToggle();
		assertEquals(3, menu.state);
		// The icon is expected to land at width - 6 spacings. For example, width 720, spacing 60
		// and x 100 give 720 - 360 - 100 = 260.
		assertEquals(width - spacing * 6 - 100, menu.animDeltaX);
		menu.iconParams.x = width - 100;
		menu.prepareToggle();
		assertEquals(3, menu.state);
		// On the right side the icon is expected to land at x = 5 spacings. For example, x 620 and
		// spacing 60 give 300 - 620 = -320.
		assertEquals(spacing * 5 - (width - 100), menu.animDeltaX);
	}
}
