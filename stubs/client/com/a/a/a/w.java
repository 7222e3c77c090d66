/* Stand-in: the response handler type of the shortened HTTP client (android-async-http 1.4.8). */
package com.a.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

public interface w extends ResponseHandlerInterface {
}
