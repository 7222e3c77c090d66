/* Stand-in: the binary response handler of the shortened HTTP client (android-async-http 1.4.8). */
package com.a.a.a;

import org.apache.http.Header;

import com.loopj.android.http.BinaryHttpResponseHandler;

public abstract class n extends BinaryHttpResponseHandler implements w {

	/** The allowed content types, as regular expressions. */
	public abstract String[] h();

	@Override
	public String[] getAllowedContentTypes() {
		return h();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		a(statusCode, headers, binaryData);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		a(statusCode, headers, binaryData, error);
	}

	public abstract void a(int statusCode, Header[] headers, byte[] binaryData);

	public abstract void a(int statusCode, Header[] headers, byte[] binaryData, Throwable error);
}
