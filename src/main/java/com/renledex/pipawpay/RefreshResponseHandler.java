/*
 * Passes the refresh request's reply body, as a string, to the activity's onRefreshResponse. A
 * failed request is passed as an empty string, so onRefreshResponse gets one call in either case,
 * and an empty argument is its only sign of failure.
 */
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
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, "response " + json);
        activity.onRefreshResponse(json);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
                          byte errorResponse[], Throwable error) {
        activity.onRefreshResponse("");
    }

}
