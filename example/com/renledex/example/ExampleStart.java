/*
 * A Robolectric-run entry point that drives the example game end to end without asserting
 * anything. It starts the platform server and builds the game activity. It presses the init button
 * and waits for its log line, then presses login. Finally it builds the SDK activity from the
 * intent that login started and reports whether that activity's login form is visible.
 */
package com.renledex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.renledex.pipawpay.RenledexUserActivity;

import platform.PlatformServer;

/**
 * Not a test: the README's start command. Starts the platform stand-in on a free loopback port,
 * runs the example game under Robolectric, presses 初始化 and 登录 and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

	@Test
	public void start() throws Exception {
		System.out.println("platform stand-in on 127.0.0.1:" + PlatformServer.shared().port());
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		press(game, "初始化");
		// Polls at most 100 times, each time idling the main looper so posted callbacks run and
		// then sleeping 50 ms. It gives up after about five seconds if no log line appears.
		for (int i = 0; i < 100 && game.log.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		press(game, "登录");
		// Robolectric records started activities instead of launching them, so the user activity
		// is built by hand from this recorded intent.
		Intent opened = shadowOf(game).getNextStartedActivity();
		System.out.println("example game lines:\n" + game.log.getText());
		Activity screen = Robolectric.buildActivity(RenledexUserActivity.class, opened).setup().get();
		View form = screen.findViewById(screen.getResources().getIdentifier("login_form", "id",
				screen.getPackageName()));
		System.out.println("SDK screen opened: " + opened.getComponent().getClassName()
				+ (form.isShown() ? ", login form shown" : ", no login form"));
	}

	/**
	 * Clicks every button in the game's layout whose label equals name. The layout is found as the
	 * log view's parent.
	 */
	private static void press(ExampleGameActivity game, String name) {
		ViewGroup layout = (ViewGroup) game.log.getParent();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof Button && name.equals(((Button) child).getText().toString()))
				child.performClick();
		}
	}
}
