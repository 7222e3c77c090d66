/*
 * Handles the ad-info HTTP reply for the user activity. On success the body is parsed as JSON with
 * giftCount, noticeCount, adPic and adUrl. Nonzero counts reveal the gift and notice badges with
 * their numbers. Nonempty ad fields are saved in the renledex preferences, and the picture is also
 * loaded. Either outcome hides the ad loading view.
 */
package com.renledex.pipawpay;

import android.view.View;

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
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        String json = new String(response);
        AppLog.debug(RenledexUserActivity.TAG, "response " + json);
        // This is hidden before the empty-body check, so the loading view goes away even when
        // nothing else is shown.
        activity.adLoadingView.setVisibility(View.GONE);
        if(StringUtil.isEmpty(json))
            return;
        try {
            // getInt and getString throw when a key is missing, so one absent key skips every
            // update below and the error is only logged.
            JSONObject jsonObj = new JSONObject(json);
            int giftCount = jsonObj.getInt("giftCount");
            int noticeCount = jsonObj.getInt("noticeCount");
            String adPic = jsonObj.getString("adPic");
            String adUrl = jsonObj.getString("adUrl");
            // A count of 0 leaves the badge in whatever visibility it already had.
            if(giftCount != 0) {
                activity.giftBadge.setVisibility(View.VISIBLE);
                activity.giftCountText.setText(String.valueOf(giftCount));
            }
            if(noticeCount != 0) {
                activity.noticeBadge.setVisibility(View.VISIBLE);
                activity.noticeCountText.setText(String.valueOf(noticeCount));
            }
            if(!StringUtil.isEmpty(adPic)) {
                PreferenceUtils.putString(activity, "renledex", "ad_pic", adPic);
                activity.loadPicture("", adPic);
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
        AppLog.debug(RenledexUserActivity.TAG, "onFailure statusCode " + statusCode);
        activity.adLoadingView.setVisibility(View.GONE);
    }

}
