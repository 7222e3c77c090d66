package com.renledex.pipawpay;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.StringUtil;

class AdInfoResponseHandler extends AsyncHttpResponseHandler {
    final RenledexUserActivity activity;

    AdInfoResponseHandler(RenledexUserActivity renledexUserActivity) {
        super();
        activity = renledexUserActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onSuccess statusCode ").append(statusCode).toString());
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("response ").append(json).toString());
        activity.adLoadingView.setVisibility(8);
        if(StringUtil.isEmpty(json))
            return;
        try {
            JSONObject jsonObj = new JSONObject(json);
            int giftCount = jsonObj.getInt("giftCount");
            int noticeCount = jsonObj.getInt("noticeCount");
            String adPic = jsonObj.getString("adPic");
            String adUrl = jsonObj.getString("adUrl");
            if(giftCount != 0) {
                activity.giftBadge.setVisibility(0);
                activity.giftCountText.setText(String.valueOf(giftCount));
            }
            if(noticeCount != 0) {
                activity.noticeBadge.setVisibility(0);
                activity.noticeCountText.setText(String.valueOf(noticeCount));
            }
            if(!StringUtil.isEmpty(adPic)) {
                PreferenceUtils.putString(activity, "renledex", "ad_pic", adPic);
                activity.loadAdPicture("", adPic);
            }
            if(!StringUtil.isEmpty(adUrl)) {
                PreferenceUtils.putString(activity, "renledex", "ad_url", adUrl);
            }
        } catch(Exception e) {
            AppLog.error(RenledexUserActivity.TAG, e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
            byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, (new StringBuilder()).append("onFailure statusCode ").append(statusCode).toString());
        activity.adLoadingView.setVisibility(8);
    }

}
