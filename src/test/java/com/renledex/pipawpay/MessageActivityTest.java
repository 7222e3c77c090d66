/*
 * One test walks the web page activity end to end. The title and URL come from the starting intent
 * and JavaScript is enabled. The chrome client drives the progress bar and the title, script
 * alerts become dialogs that complete their JsResult on OK or on cancel, a download URL is handed
 * on as a view intent, and back finishes the page.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class MessageActivityTest extends SdkTestBase {

	@Test
	public void showsTitleProgressAlertsAndHandsDownloadsOn() throws Exception {
		RenledexMessageActivity page = start(RenledexMessageActivity.class,
				new Intent(game, RenledexMessageActivity.class)
						.putExtra("url", "http://sdk.gameplatform.example/page/notice?id=1").putExtra("title", "开服公告"));
		assertEquals("开服公告", page.titleText.getText().toString());
		ShadowWebView web = shadowOf((WebView) view(page, "web_view"));
		assertEquals("http://sdk.gameplatform.example/page/notice?id=1", web.getLastLoadedUrl());
		assertTrue(((WebView) view(page, "web_view")).getSettings().getJavaScriptEnabled());

		WebChromeClient chrome = web.getWebChromeClient();
		// Progress below 100 shows the bar at that value; 100 hides it.
		chrome.onProgressChanged(null, 40);
		assertEquals(View.VISIBLE, page.progressBar.getVisibility());
		assertEquals(40, page.progressBar.getProgress());
		chrome.onProgressChanged(null, 100);
		assertEquals(View.GONE, page.progressBar.getVisibility());
		chrome.onReceivedTitle(null, "新标题");
		assertEquals("新标题", page.titleText.getText().toString());

		final boolean[] confirmed = new boolean[1];
		// The receiver lambda sets the flag when the result completes, which after OK is a
		// confirm.
		JsResult result = new JsResult(r -> confirmed[0] = true);
		// Returning true tells the WebView that the page handles the alert itself.
		assertTrue(chrome.onJsAlert(null, "", "已领取", result));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已领取", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(1);
		assertTrue(confirmed[0]);
		// back key or a tap outside ends the alert too, so the page's script goes on
		JsResult dismissed = new JsResult(r -> { });
		chrome.onJsAlert(null, "", "已领取", dismissed);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idleFor(1);
		assertTrue(shadowOf(dismissed).wasCancelled());

		// The arguments after the URL (user agent, disposition, mime type, length) are blank, and
		// only the URL is expected in the view intent.
		web.getDownloadListener().onDownloadStart("http://sdk.gameplatform.example/game.apk", "", "", "", 1);
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://sdk.gameplatform.example/game.apk"), view.getData());

		// Back is expected to finish the page.
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}
}
