package com.renledex.pipawpay;

import org.apache.http.Header;

import com.a.a.a.f;
import com.renledex.util.AppLog;

class RefreshResponseHandler extends f {
    final RenledexUserActivity activity;

    RefreshResponseHandler(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }

    @Override
    public void a(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onSuccess statusCode ").append(statusCode).toString());
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("response ").append(json).toString());
        activity.onRefreshResponse(json);
    }

    @Override
    public void a(int statusCode, Header headers[],
                          byte errorResponse[], Throwable error) {
        activity.onRefreshResponse("");
    }

}
