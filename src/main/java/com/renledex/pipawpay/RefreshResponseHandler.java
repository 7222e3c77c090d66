package com.renledex.pipawpay;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;

class RefreshResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;

    RefreshResponseHandler(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onSuccess statusCode ").append(statusCode).toString());
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("response ").append(json).toString());
        activity.onRefreshResponse(json);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
                          byte errorResponse[], Throwable error) {
        activity.onRefreshResponse("");
    }

}
