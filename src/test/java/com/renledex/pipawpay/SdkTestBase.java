/*
 * Before each test this resets shared state and creates a fresh SDK and a game activity. It also
 * provides helpers that drive the login page, wait on the main looper, and read or write private
 * fields by reflection.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renledex.floating.FloatingWidget;
import com.tencent.android.tpush.XGPushConfig;

import platform.PlatformServer;

/** A game activity hosting the SDK, with the platform stand-in answering on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * The server is shared across tests, so tests compare request counts before and after a step
	 * instead of absolute values.
	 */
	protected PlatformServer server;
	protected RenledexSDK sdk;
	/**
	 * A plain Activity set up by Robolectric; the SDK's pages are started from it.
	 */
	protected Activity game;
	/** Every callback the game received, as "code message". */
	protected final List<String> calls = new ArrayList<String>();

	@Before
	public void startGame() throws Exception {
		server = PlatformServer.shared();
		// Payments fail unless a test turns them on.
		PlatformServer.setPaymentsSucceed(false);
		set(RenledexSDK.class, null, "instance", null);
		// Logs out so no saved session carries over.
		SdkSession.logout(RuntimeEnvironment.getApplication());
		// Clears the push access id and key so each test starts without push credentials.
		XGPushConfig.setAccessId(null, 0);
		XGPushConfig.setAccessKey(null, null);
		sdk = RenledexSDK.getInstance();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	protected void record(int code, String message) {
		calls.add(code + " " + message);
	}

	protected String lastCall() {
		// Returns "" when nothing was recorded, so startsWith and equals checks need no null
		// guard.
		return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
	}

	protected void init() {
		sdk.init(game, "1001", "2001", "3001", this::record);
	}

	/** Idles the main looper until the condition holds or five seconds pass. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 20 ms real sleep gives work off the main thread time to post its results, and 250
		// rounds of it set the cap; the final assert fails the test on timeout.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void idleFor(int seconds) {
		// Advances the looper's clock and runs tasks that fall due within that span, without real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected RenledexUserActivity openLogin() throws InterruptedException {
		sdk.login(game, this::record);
		// sdk.login only starts an intent; Robolectric records it and the page is built from it.
		// The wait then holds until isControlShowIcon is true.
		RenledexUserActivity page = start(RenledexUserActivity.class, shadowOf(game).getNextStartedActivity());
		waitFor(sdk::isControlShowIcon);
		return page;
	}

	protected RenledexUserActivity openCentre(int selection) {
		// Opens the user page at a chosen tab with the ids init uses, without going through the
		// SDK.
		return start(RenledexUserActivity.class, new Intent(game, RenledexUserActivity.class)
				.putExtra("merchantId", "1001").putExtra("merchantAppId", "2001")
				.putExtra("appId", "3001").putExtra("selection", selection));
	}

	/** Signs in through the login page and returns the uid the platform gave. */
	protected String loginAs(String username, String password) throws Exception {
		RenledexUserActivity page = openLogin();
		page.usernameInput.setText(username);
		page.passwordInput.setText(password);
		// The count is remembered so that an older 1000 answer cannot satisfy the wait.
		int before = calls.size();
		click(page, "login_btn");
		waitFor(() -> calls.size() > before && lastCall().startsWith("1000"));
		// The uid is read from the renledex preferences, where a sign-in is expected to store it.
		return page.getSharedPreferences("renledex", 0).getString("uid", "");
	}

	protected static View view(Activity activity, String name) {
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	protected static void click(Activity activity, String name) {
		view(activity, name).performClick();
	}

	protected FloatingWidget widget() throws Exception {
		// Reads the SDK's private floatingWidget field.
		return (FloatingWidget) get(sdk, "floatingWidget");
	}

	protected static Object get(Object target, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		// The class is passed explicitly, so static fields can be set with a null target, as
		// startGame does.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
