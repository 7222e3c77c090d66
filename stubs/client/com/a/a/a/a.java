/*
 * Stand-in: a thin replacement for the shortened HTTP client the SDK was built against. It hands
 * everything on to android-async-http 1.4.8 (com.loopj.android.http).
 */
package com.a.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class a extends AsyncHttpClient {

	/** Routes through the proxy that the system properties http.proxyHost/http.proxyPort name. */
	public a() {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0)
			setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
	}

	/** POST */
	public r a(String url, s params, w handler) {
		return new r(post(url, params, handler));
	}

	/** GET */
	public r a(String url, w handler) {
		return new r(get(url, handler));
	}
}
