/* Stand-in: the byte response handler of the shortened HTTP client (android-async-http 1.4.8). */
package com.a.a.a;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class f extends AsyncHttpResponseHandler implements w {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		a(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		a(statusCode, headers, responseBody, error);
	}

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
