/* Stand-in: the request handle of the shortened HTTP client (android-async-http 1.4.8). */
package com.a.a.a;

import com.loopj.android.http.RequestHandle;

public class r {
	final RequestHandle handle;

	r(RequestHandle handle) {
		this.handle = handle;
	}
}
