/*
 * Fetches a page resource as raw bytes, saves it through SdkSession.saveDownload under the given
 * name and value, and then shows it. An empty name means the ad view. Any other name is shown as
 * the named view in the activity's target view. Failures are only logged and show nothing.
 */
package com.renledex.pipawpay;

import org.apache.http.Header;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.renledex.util.AppLog;
import com.renledex.util.StringUtil;

class PageResponseHandler extends BinaryHttpResponseHandler {
    final RenledexUserActivity activity;
    private final String name;
    private final String value;

    PageResponseHandler(RenledexUserActivity renledexUserActivity, String name, String value) {
        super();
        activity = renledexUserActivity;
        this.name = name;
        this.value = value;
    }

    @Override
    public String[] getAllowedContentTypes() {
        // This pattern matches any content type, so the binary handler accepts the reply whatever
        // type the server declares.
        return new String[]{
            ".*"
        };
    }

    @Override
    public void onSuccess(int statusCode, Header headers[],
                          byte response[]) {
        AppLog.debug(RenledexUserActivity.TAG, "onSuccess statusCode " + statusCode);
        SdkSession.saveDownload(activity, name, value, response);
        if(StringUtil.isEmpty(name))
            activity.showAdView(activity.adView);
        else
            activity.showNamedView(name, activity.targetView);
    }

    @Override
    public void onFailure(int statusCode, Header headers[],
            byte errorResponse[], Throwable error) {
        AppLog.debug(RenledexUserActivity.TAG, "onFailure statusCode " + statusCode);
    }
}
