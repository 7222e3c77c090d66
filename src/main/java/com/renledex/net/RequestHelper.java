/*
 * Lazily creates one shared AsyncHttpClient and sends POST requests with params, or plain GET
 * requests, through it.
 */
package com.renledex.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class RequestHelper {

	private static volatile AsyncHttpClient client;

	public static AsyncHttpClient getClient() {
		if (client == null) {
			// Double-checked locking; the volatile field keeps other threads from seeing a
			// half-built client.
			synchronized (AsyncHttpClient.class) {
				if (client == null)
					client = new AsyncHttpClient();// 只创建一次
			}
		}
		return client;
	}

	public static RequestHandle requestWithParams(final String url, RequestParams requestParams,
			final ResponseHandlerInterface responseHandler) {
		// Returns the handle so callers can cancel the request.
		return getClient().post(url, requestParams,
				responseHandler);
	}

	public static RequestHandle request(final String url,
			final ResponseHandlerInterface responseHandler) {
		return getClient().get(url, responseHandler);
	}
}
