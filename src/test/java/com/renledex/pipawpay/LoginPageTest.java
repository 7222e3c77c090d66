/*
 * Drives the login page of RenledexUserActivity through the SdkTestBase helpers against the shared
 * platform server. The tests cover a fresh account signing in and a wrong password being refused,
 * a blank field rejected before any request, the saved-accounts popup, automatic sign-in with a
 * saved password and how the switch button stops it, the double back press that cancels, and dark
 * text colours on the input fields.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginPageTest extends SdkTestBase {

	@Test
	public void newAccountSignsInAndWrongPasswordIsRefused() throws Exception {
		init();
		String uid = loginAs("lp_alice", "secret");
		// The last callback is "1000 " followed by JSON, so substring(5) skips the four-digit code
		// and the space.
		JSONObject answer = new JSONObject(lastCall().substring(5));
		assertEquals(uid, answer.getString("uid"));
		assertEquals("lp_alice", answer.getString("username"));
		assertFalse(answer.getString("token").isEmpty());
		assertTrue(SdkSession.isLoggedIn());

		RenledexUserActivity page = openLogin();
		// Same user with a wrong password: the page must stay on its primary view and must not
		// finish.
		page.usernameInput.setText("lp_alice");
		page.passwordInput.setText("wrong");
		click(page, "login_btn");
		// The refusal arrives only after a server round trip, so the test waits on the toast
		// instead of checking it at once.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		idleFor(1);
		assertEquals(View.VISIBLE, page.primaryView.getVisibility());
		assertEquals(View.GONE, page.alternateView.getVisibility());
		assertFalse(page.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedWithoutRequest() throws Exception {
		init();
		RenledexUserActivity page = openLogin();
		// The login request count is taken before the click, so the final assertion proves that a
		// blank password sent no request.
		int logins = server.count("/user/login");
		page.usernameInput.setText("lp_bob");
		click(page, "login_btn");
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		idleFor(1);
		assertEquals(logins, server.count("/user/login"));
	}

	@Test
	public void savedAccountsPopupFillsAndDeletes() throws Exception {
		init();
		// Two sign-ins in order. The list is expected newest first, so position 0 holds lp_new and
		// position 1 holds lp_old.
		loginAs("lp_old", "pw_old");
		loginAs("lp_new", "pw_new");
		RenledexUserActivity page = openLogin();
		click(page, "account_btn");
		ListView list = (ListView) page.accountPopup.getContentView();
		assertEquals("lp_new", list.getItemAtPosition(0));
		// Choosing position 1 is expected to fill both fields with lp_old's saved details and
		// close the popup.
		list.performItemClick(null, 1, 1);
		assertEquals("lp_old", page.usernameInput.getText().toString());
		assertEquals("pw_old", page.passwordInput.getText().toString());
		assertFalse(page.accountPopup.isShowing());

		click(page, "account_btn");
		list = (ListView) page.accountPopup.getContentView();
		// Builds row 0's view from the adapter and clicks its delete button. Afterwards the popup
		// field is null and only lp_old remains saved.
		list.getAdapter().getView(0, null, list).findViewById(
				page.getResources().getIdentifier("delete", "id", page.getPackageName())).performClick();
		assertNull(page.accountPopup);
		assertEquals(1, SdkSession.getUsernames(page).size());
		assertEquals("lp_old", SdkSession.getUsernames(page).get(0));
	}

	@Test
	public void savedPasswordSignsInAutomaticallyUnlessSwitched() throws Exception {
		init();
		// After one sign-in with a password, the next login page shows its alternate view and
		// signs in by itself. calls then holds init's answer plus two sign-ins, hence size 3.
		loginAs("lp_carol", "pw");
		RenledexUserActivity page = openLogin();
		assertEquals(View.VISIBLE, page.alternateView.getVisibility());
		idleFor(2);
		waitFor(() -> calls.size() == 3 && lastCall().startsWith("1000"));

		page = openLogin();
		int logins = server.count("/user/login");
		// Tapping switch returns to the primary view. Three idle seconds then pass with no new
		// login request and no new callback.
		click(page, "switch_btn");
		assertEquals(View.VISIBLE, page.primaryView.getVisibility());
		idleFor(3);
		assertEquals(logins, server.count("/user/login"));
		assertEquals(3, calls.size());
	}

	@Test
	public void secondBackWithinTwoSecondsCancels() throws Exception {
		init();
		RenledexUserActivity page = openLogin();
		// The first press only shows a hint. The second follows with no idling in between and
		// reports 1001 before finishing.
		page.onBackPressed();
		assertEquals("再按一次退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		page.onBackPressed();
		assertEquals("1001 取消登录", lastCall());
		assertTrue(page.isFinishing());
	}

	@Test
	public void inputsAndHintsAreDarkOnTheWhitePage() throws Exception {
		init();
		RenledexUserActivity login = openLogin();
		// Tab 4 is the page that holds the amount field.
		RenledexUserActivity recharge = openCentre(4);
		TextView[] fields = { login.usernameInput, login.passwordInput, (TextView) view(login, "remember_cb"),
				(TextView) view(recharge, "amount_et") };
		for (TextView field : fields) {
			assertTrue(field.getHint() + " text", isDark(field.getCurrentTextColor()));
			// A null hint is skipped. Each failure message starts with the hint text so the
			// failing field can be identified.
			assertTrue(field.getHint() + " hint", field.getHint() == null || isDark(field.getCurrentHintTextColor()));
		}
	}

	/**
	 * Dark means the three channels sum to at most 384: grey 0x808080 sums to 384 and passes,
	 * while 0x818181 sums to 387 and fails.
	 */
	private static boolean isDark(int color) {
		return Color.red(color) + Color.green(color) + Color.blue(color) <= 3 * 0x80;
	}
}
