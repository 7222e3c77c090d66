/*
 * Leaves every URL loading decision to the default WebViewClient, so followed links load inside
 * the WebView itself.
 */
package com.renledex.pipawpay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MessageWebViewClient extends WebViewClient {
    final RenledexMessageActivity activity;

    MessageWebViewClient(RenledexMessageActivity renledexMessageActivity) {
        super();
        activity = renledexMessageActivity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
