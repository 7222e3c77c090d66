/* Stand-in: the request parameters of the shortened HTTP client (android-async-http 1.4.8). */
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class s extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}

	/** The encoded parameter string, key=value joined by &amp;. */
	public String a() {
		return getParamString();
	}
}
