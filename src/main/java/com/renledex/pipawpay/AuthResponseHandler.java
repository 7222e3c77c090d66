/*
 * Carries one login attempt's username, password and remember flag to the activity's
 * onAuthResponse once the server replies. On success the raw body is passed along with the
 * credentials. On failure an empty body and an empty username and password are passed, keeping
 * only the remember flag. onAuthResponse therefore gets one call either way and sees a failed
 * request as empty strings.
 */
package com.renledex.pipawpay;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;

class AuthResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;
    private final String username;
    private final String password;
    private final boolean remember;

    AuthResponseHandler(RenledexUserActivity renledexUserActivity, String username, String password, boolean remember) {
        super();
        activity = renledexUserActivity;
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, "response " + json);
        activity.onAuthResponse(json, username, password, remember);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
            byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, "onFailure statusCode " + statusCode);
        activity.onAuthResponse("", "", "", remember);
    }

}
