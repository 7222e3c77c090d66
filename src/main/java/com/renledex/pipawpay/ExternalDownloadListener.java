/*
 * Turns a download started in the message WebView into an ACTION_VIEW intent for its URL, so
 * another app handles the file. User agent, disposition, MIME type and length are ignored. A URL
 * that no app can open throws, and the error is only logged.
 */
package com.renledex.pipawpay;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.renledex.util.AppLog;

class ExternalDownloadListener implements DownloadListener {
    final RenledexMessageActivity activity;

    ExternalDownloadListener(RenledexMessageActivity renledexMessageActivity) {
        super();
        activity = renledexMessageActivity;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.error(RenledexMessageActivity.TAG, e);
        }
    }

}
