/*
 * Fills the user activity's announcement title and body from a JSON reply with title and content
 * keys. The loading indicator is hidden on both success and failure. An empty body, a parse error
 * or a missing key leaves the current texts unchanged, and errors are only logged.
 */
package com.renledex.pipawpay;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.StringUtil;

class AnnouncementResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;

    AnnouncementResponseHandler(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, "response " + json);
        activity.announcementLoading.setVisibility(View.GONE);
        if (StringUtil.isEmpty(json)) return;
        try {
            JSONObject jsonObj = new JSONObject(json);
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            // Each field is set only when nonempty, so an empty title keeps the existing text
            // while the content can still change.
            if (!StringUtil.isEmpty(title)) {
                activity.announcementTitle.setText(title);
            }
            if (!StringUtil.isEmpty(content)) {
                activity.announcementContent.setText(content);
            }
        } catch (Exception e) {
            AppLog.error(RenledexUserActivity.TAG, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
                          byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, "onFailure statusCode " + statusCode);
        // On failure nothing else is touched, and the previous announcement stays on screen.
        activity.announcementLoading.setVisibility(View.GONE);
    }

}
