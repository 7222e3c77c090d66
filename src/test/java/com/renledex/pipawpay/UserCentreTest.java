/*
 * Checks the SDK's user centre screen under Robolectric. Each test initialises, logs in a username
 * of its own, opens the centre at a tab index, and waits for the screen to finish loading before
 * it asserts on its views. The first test covers the info tab: the counts, the username, the
 * pictures, the ad click and logout. The second covers the message tab's announcement and notice
 * list. The third checks that the gift and service tabs load signed URLs into the web view.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class UserCentreTest extends SdkTestBase {

	/** The platform's pictures are 32 px wide; the layout's placeholders are wider. */
	private static boolean downloaded(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 32;
	}

	@Test
	public void userInfoPageShowsBadgesAdAvatarAndLogsOut() throws Exception {
		init();
		loginAs("uc_dora", "pw");
		RenledexUserActivity page = openCentre(3);
		// Both pictures must be in place before the later asserts and the request count below are
		// taken.
		waitFor(() -> downloaded(page.adView) && downloaded(page.targetView));
		assertEquals(View.VISIBLE, page.giftBadge.getVisibility());
		assertEquals("3", page.giftCountText.getText().toString());
		assertEquals("2", page.noticeCountText.getText().toString());
		assertEquals("uc_dora", ((TextView) view(page, "ucenter_username_tv")).getText().toString());

		// The ad picture's request count is taken after the first page has shown it, so an equal
		// count after a second page shows its picture means no new request was made.
		int pictures = server.count("/img/ad.png");
		RenledexUserActivity again = openCentre(3);
		waitFor(() -> downloaded(again.adView));
		assertEquals(pictures, server.count("/img/ad.png"));

		click(again, "ad_iv");
		// getNextStartedActivity gives the intent that the ad click started.
		Intent ad = shadowOf(again).getNextStartedActivity();
		assertEquals(RenledexMessageActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://sdk.gameplatform.example/page/ad", ad.getStringExtra("url"));

		// The listener is set before the click so that record receives the logout callback, and
		// the test then waits for a recorded call that begins with 3000.
		sdk.setLogoutListener(this::record);
		click(again, "logout_btn");
		waitFor(() -> lastCall().startsWith("3000"));
		assertTrue(again.isFinishing());
	}

	@Test
	public void messagePageShowsAnnouncementAndOpensANotice() throws Exception {
		init();
		loginAs("uc_erin", "pw");
		RenledexUserActivity page = openCentre(1);
		// The loading view turning GONE marks that the announcement has arrived.
		waitFor(() -> page.announcementLoading.getVisibility() == View.GONE);
		assertEquals("游戏公告", page.announcementTitle.getText().toString());
		// The announcement text is built for each user, so it must contain this test's username.
		assertTrue(page.announcementContent.getText().toString().contains("uc_erin"));

		ListView list = (ListView) view(page, "notice_list");
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a new row, and performClick then runs that
		// row's click handling.
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("开服公告", ((TextView) item.findViewById(
				page.getResources().getIdentifier("notice_tv", "id", page.getPackageName()))).getText().toString());
		item.performClick();
		Intent notice = shadowOf(page).getNextStartedActivity();
		assertEquals("http://sdk.gameplatform.example/page/notice?id=1", notice.getStringExtra("url"));
		assertEquals("开服公告", notice.getStringExtra("title"));
	}

	@Test
	public void giftAndServiceTabsLoadTheirSignedPages() throws Exception {
		init();
		String uid = loginAs("uc_finn", "pw");
		RenledexUserActivity page = openCentre(0);
		WebView web = (WebView) view(page, "web_view");
		// Opening at tab 0 loads the gift page without any click.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://sdk.gameplatform.example/page/gift?"));
		assertTrue(url, url.contains("uid=" + uid) && url.contains("sign=") && url.contains("merchantId=1001"));
		click(page, "tab_service");
		// After the service tab is clicked, currentPage must be 2 and the same web view must load
		// the service page.
		assertEquals(2, page.currentPage);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://sdk.gameplatform.example/page/service?"));
	}
}
