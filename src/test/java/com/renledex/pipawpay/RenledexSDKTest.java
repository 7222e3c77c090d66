/*
 * Tests the public RenledexSDK calls a game makes; each answer is recorded as "code message" in
 * calls. The tests cover init's checks of the three ids, the game URL needing a sign-in, logout,
 * the icon switch, the exit dialog, push token storage and reporting, and payment and recharge. A
 * FloatingCallback writes "show " and "hide " into icon so the order of icon changes can be
 * asserted.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.renledex.floating.FloatingCallback;

import platform.PlatformServer;

public class RenledexSDKTest extends SdkTestBase {
	/**
	 * Collects icon events in order, for example "show hide show ".
	 */
	private final StringBuilder icon = new StringBuilder();

	private void watchIcon() {
		sdk.setFloatingCallback(new FloatingCallback() {
			public void onShow() {
				icon.append("show ");
			}

			public void onHide() {
				icon.append("hide ");
			}
		});
	}

	@Test
	public void initAnswersZeroOrNamesTheMissingId() {
		// Each of the first three calls blanks out one id, by empty text or null, and is expected
		// to answer code 1 naming that id before the valid init answers 0.
		sdk.init(game, "", "2001", "3001", this::record);
		sdk.init(game, "1001", null, "3001", this::record);
		sdk.init(game, "1001", "2001", "", this::record);
		init();
		assertEquals("[1 merchantId不能为空, 1 merchantAppId不能为空, 1 appId不能为空, 0 SDK初始化成功]",
				calls.toString());
		// merchantAppId is expected in the renledex preferences after init.
		assertEquals("2001", game.getSharedPreferences("renledex", 0).getString("merchantAppId", ""));
	}

	@Test
	public void gameUrlNeedsASignedInPlayer() throws Exception {
		init();
		// The URL callback's three values are folded into one record; without a sign-in the URL is
		// empty, hence the trailing space.
		sdk.getGameUrl(game, (code, msg, url) -> record(code, msg + " " + url));
		waitFor(() -> calls.size() == 2);
		assertEquals("4001 请先登录 ", lastCall());

		String uid = loginAs("sdk_url", "pw");
		sdk.getGameUrl(game, (code, msg, url) -> record(code, msg + " " + url));
		// Waits for any 40xx answer; the URL must carry the signed-in uid and a token parameter.
		waitFor(() -> lastCall().startsWith("40"));
		assertTrue(lastCall(), lastCall().startsWith("4000 ok http://sdk.gameplatform.example/game/play?uid=" + uid + "&token="));
	}

	@Test
	public void logoutHidesTheIconAndCalls3000() throws Exception {
		init();
		watchIcon();
		loginAs("sdk_logout", "pw");
		// Signing in is expected to show the icon once; logout then hides it and answers 3000.
		assertEquals("show ", icon.toString());
		sdk.setLogoutListener(this::record);
		sdk.logout(game);
		waitFor(() -> lastCall().startsWith("3000"));
		assertEquals("show hide ", icon.toString());
		assertFalse(SdkSession.isLoggedIn());
	}

	@Test
	public void iconSwitchShowsAndHidesAtOnce() throws Exception {
		init();
		watchIcon();
		loginAs("sdk_switch", "pw");
		// Turning the switch off and then on is expected to hide and reshow the icon at once, with
		// no idling.
		sdk.setShowRenledexSDKIcon(false);
		sdk.setShowRenledexSDKIcon(true);
		assertEquals("show hide show ", icon.toString());
	}

	@Test
	public void exitAsksAndAnswers5001Or5000() throws Exception {
		init();
		watchIcon();
		loginAs("sdk_exit", "pw");
		sdk.exit(game, this::record);
		// The negative button answers 5001. The player then logs out and back in before exiting
		// with the positive button, which gives show, hide at logout, show, and hide at exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> lastCall().equals("5001 取消退出"));

		sdk.setLogoutListener(this::record);
		sdk.logout(game);
		waitFor(() -> lastCall().startsWith("3000"));
		loginAs("sdk_exit", "pw");
		sdk.exit(game, this::record);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> lastCall().equals("5000 退出游戏"));
		assertEquals("show hide show hide ", icon.toString());
	}

	@Test
	public void pushTokenIsStoredAndReportedOnce() throws Exception {
		// Counts are taken before each step because the server is shared across tests.
		int fetched = server.count("/push/getpushparams");
		init();
		SharedPreferences prefs = game.getSharedPreferences("renledex", 0);
		// init alone is expected to fetch push parameters once and to store a token and a positive
		// ACCESSID.
		waitFor(() -> !prefs.getString("token", "").isEmpty());
		assertEquals(fetched + 1, server.count("/push/getpushparams"));
		assertTrue(prefs.getLong("ACCESSID", 0) > 0);

		int reported = server.count("/push/settoken");
		String uid = loginAs("sdk_push", "pw");
		// After sign-in, a per-user flag set_token_<username> marks the token as reported, and the
		// server must hold the stored token for that uid.
		waitFor(() -> prefs.getBoolean("set_token_sdk_push", false));
		assertEquals(prefs.getString("token", ""), server.pushToken(uid));
		// Signing in again as the same user must not report again, so the settoken count grows by
		// exactly one.
		loginAs("sdk_push", "pw");
		idleFor(1);
		assertEquals(reported + 1, server.count("/push/settoken"));
	}

	/**
	 * Starts a payment of amount 6 for order G1 and opens the page this launched, which must be
	 * tab 4.
	 */
	private RenledexUserActivity openPay() {
		RenledexPayRequest request = new RenledexPayRequest();
		request.orderId = "G1";
		request.subject = "60元宝";
		request.amount = "6";
		sdk.pay(game, request, this::record);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(4, intent.getIntExtra("selection", -1));
		return start(RenledexUserActivity.class, intent);
	}

	@Test
	public void payAnswers2001UnpaidAnd2000Paid() throws Exception {
		init();
		loginAs("sdk_pay", "pw");
		RenledexUserActivity page = openPay();
		// The amount comes from the request, so its field is expected to be locked.
		assertFalse(view(page, "amount_et").isEnabled());
		click(page, "pay_btn");
		waitFor(() -> lastCall().equals("2001 未支付"));
		assertTrue(page.isFinishing());

		// Payments fail by default, as set in startGame; turning success on makes the second
		// attempt answer 2000.
		PlatformServer.setPaymentsSucceed(true);
		click(openPay(), "pay_btn");
		waitFor(() -> lastCall().equals("2000 支付成功"));
	}

	@Test
	public void rechargeWithoutAmountIsRefused() throws Exception {
		init();
		int orders = server.count("/pay/order");
		// Recharge is opened directly without an amount: the button only shows a toast and places
		// no order.
		RenledexUserActivity page = openCentre(4);
		click(page, "pay_btn");
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		idleFor(1);
		assertEquals(orders, server.count("/pay/order"));
	}
}
