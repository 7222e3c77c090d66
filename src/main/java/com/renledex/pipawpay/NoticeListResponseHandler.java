/*
 * Caches the notice-list reply as a raw string under notice_list in the renledex preferences,
 * without parsing it. An empty body and a failed request both leave the stored value as it was, so
 * an older list survives a failed fetch. Failures are only logged.
 */
package com.renledex.pipawpay;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.StringUtil;

class NoticeListResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;

    NoticeListResponseHandler(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, "response " + json);
        if(StringUtil.isEmpty(json))
            return;
        // The body is not checked as JSON before it is stored.
        PreferenceUtils.putString(activity, "renledex", "notice_list", json);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
            byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, "onFailure statusCode " + statusCode);
    }

}
