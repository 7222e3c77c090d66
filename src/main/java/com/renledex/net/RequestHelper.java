package com.renledex.net;

import com.a.a.a.a;
import com.a.a.a.r;
import com.a.a.a.s;
import com.a.a.a.w;

public class RequestHelper {

	private static volatile a client;

	/**
	 * Lazily creates the shared client with double-checked locking; the volatile field keeps a
	 * half-built instance from being seen by another thread.
	 */
	public static a getClient() {
		if (client == null) {
			synchronized (a.class) {
				if (client == null)
					client = new a();// 只创建一次
			}
		}
		return client;
	}

	public static r requestWithParams(final String url, s requestParams,
			final w jsonHttpResponseHandler) {
		return getClient().a(url, requestParams,
				jsonHttpResponseHandler);
	}

	public static r request(final String url,
			final w jsonHttpResponseHandler) {
		return getClient().a(url, jsonHttpResponseHandler);
	}
}
