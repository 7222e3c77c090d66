package com.renledex.pipawpay;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;

class AuthResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;
    private final String username;
    private final String password;
    private final boolean remember;

    AuthResponseHandler(RenledexUserActivity renledexUserActivity, String s, String s1, boolean flag) {
        super();
        activity = renledexUserActivity;
        username = s;
        password = s1;
        remember = flag;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onSuccess statusCode ").append(statusCode).toString());
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("response ").append(json).toString());
        activity.onAuthResponse(json, username, password, remember);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
            byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onFailure statusCode ").append(statusCode).toString());
        activity.onAuthResponse("", "", "", remember);
    }

}
