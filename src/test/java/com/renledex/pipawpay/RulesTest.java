/*
 * Checks helper rules without a game activity: the request signature, saved accounts and their
 * passwords, the download cache, the pay request's parcel round trip, and the channel id read from
 * the manifest.
 */
package com.renledex.pipawpay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.renledex.net.SdkRequestParams;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void signIsTheMd5OfTheParametersAndSalt() throws Exception {
		SdkRequestParams params = new SdkRequestParams();
		params.put("appId", "3001");
		// Computes the expected signature independently: the MD5 of "appId=3001&" followed by the
		// salt text.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("appId=3001&SIGN_SALT_PLACEHOLDER".getBytes("UTF-8"));
		// A signum of 1 makes BigInteger read the digest as positive, and %032x restores the
		// leading zeros the number would drop.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), RequestSigner.sign(params));
		String before = RequestSigner.sign(params);
		// Adding a parameter must change the signature.
		params.put("uid", "1");
		assertNotEquals(before, RequestSigner.sign(params));
	}

	@Test
	public void accountsAreNewestFirstAndKeepOnlyRememberedPasswords() throws Exception {
		// Storage is reported mounted, so the check at the end covers the case where writing to
		// the shared card would be possible.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SdkSession.login(app, "1", "ann", "pw1");
		// The 5 ms sleeps keep the sign-ins from sharing a clock reading, so the newest-first
		// order is determined.
		Thread.sleep(5);
		// An empty password is not remembered, so getPassword returns "" for ben, just as it does
		// for an unknown name.
		SdkSession.login(app, "2", "ben", "");
		assertEquals(Arrays.asList("ben", "ann"), SdkSession.getUsernames(app));
		assertEquals("pw1", SdkSession.getPassword(app, "ann"));
		assertEquals("", SdkSession.getPassword(app, "ben"));
		assertEquals("", SdkSession.getPassword(app, "nobody"));
		assertEquals("ben", SdkSession.getUsername(app));
		Thread.sleep(5);
		// Signing ann in again moves ann to the front and replaces the saved password.
		SdkSession.login(app, "1", "ann", "pw2");
		assertEquals(Arrays.asList("ann", "ben"), SdkSession.getUsernames(app));
		assertEquals("pw2", SdkSession.getPassword(app, "ann"));
		SdkSession.removeAccount(app, "ann");
		assertEquals(Arrays.asList("ben"), SdkSession.getUsernames(app));
		// removeAccount drops a name from the list, while logout only clears the current username.
		SdkSession.logout(app);
		assertEquals("", SdkSession.getUsername(app));
		// saved passwords stay in the app's own folder, never on the shared SD card
		assertFalse(new File(Environment.getExternalStorageDirectory(), "pipawpay").exists());
	}

	@Test
	public void downloadIsKeptWhileItsUrlIsTheSame() {
		byte[] data = {1, 2, 3};
		// Downloads are looked up by key and URL together: a different URL under the same key
		// misses, and the key "" is a separate entry.
		assertNull(SdkSession.getDownload(app, "avatar", "http://a/1.png"));
		SdkSession.saveDownload(app, "avatar", "http://a/1.png", data);
		SdkSession.saveDownload(app, "", "http://a/ad.png", new byte[]{9});
		assertArrayEquals(data, SdkSession.getDownload(app, "avatar", "http://a/1.png"));
		assertNull(SdkSession.getDownload(app, "avatar", "http://a/2.png"));
		assertArrayEquals(new byte[]{9}, SdkSession.getDownload(app, "", "http://a/ad.png"));
	}

	@Test
	public void payRequestSurvivesAParcel() {
		RenledexPayRequest request = new RenledexPayRequest();
		request.merchantId = "m";
		request.merchantAppId = "ma";
		request.appId = "a";
		request.uid = "u";
		request.username = "n";
		request.orderId = "o";
		request.subject = "s";
		request.amount = "6";
		request.extraInfo = "x";
		// Writes the request to a parcel, rewinds it with setDataPosition(0), and reads it back
		// through CREATOR; all nine fields must survive in order.
		Parcel parcel = Parcel.obtain();
		request.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		RenledexPayRequest copy = (RenledexPayRequest) RenledexPayRequest.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList("m", "ma", "a", "u", "n", "o", "s", "6", "x"),
				Arrays.asList(copy.merchantId, copy.merchantAppId, copy.appId, copy.uid, copy.username,
						copy.orderId, copy.subject, copy.amount, copy.extraInfo));
	}

	@Test
	public void channelIdFallsBackTo1195() throws Exception {
		// With no meta-data the id falls back to 1195, and a RENLEDEX_ID of 1 also yields 1195,
		// while 77 is used as given.
		assertEquals(1195, AppIdHelper.getChannelId(app));
		Bundle metaData = new Bundle();
		// Installs a fresh bundle in the shadow package info, so the puts that follow are seen by
		// the lookup.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		metaData.putInt("RENLEDEX_ID", 1);
		assertEquals(1195, AppIdHelper.getChannelId(app));
		metaData.putInt("RENLEDEX_ID", 77);
		assertEquals(77, AppIdHelper.getChannelId(app));
	}
}
