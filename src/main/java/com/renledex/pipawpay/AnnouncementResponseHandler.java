package com.renledex.pipawpay;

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
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onSuccess statusCode ").append(statusCode).toString());
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("response ").append(json).toString());
        activity.announcementLoading.setVisibility(8);
        if (StringUtil.isEmpty(json)) return;
        try {
            JSONObject jsonObj = new JSONObject(json);
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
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
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onFailure statusCode ").append(statusCode).toString());
        activity.announcementLoading.setVisibility(8);
    }

}
