/*
 * Reflects the message activity's WebView in its native controls. Page titles go into the title
 * text, load progress into the progress bar, and JavaScript alerts into native dialogs.
 */
package com.renledex.pipawpay;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renledex.util.AppLog;
import com.renledex.util.StringUtil;

class MessageChromeClient extends WebChromeClient {
    final RenledexMessageActivity activity;

    MessageChromeClient(RenledexMessageActivity renledexMessageActivity) {
        super();
        activity = renledexMessageActivity;
    }

    public void onReceivedTitle(WebView webview, String title) {
        // Null or empty titles are ignored, so the previous title stays.
        if(activity.titleText != null && !StringUtil.isEmpty(title))
            activity.titleText.setText(title);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        AppLog.debug(RenledexMessageActivity.TAG, "newProgress " + newProgress);
        activity.progressBar.setProgress(newProgress);
        // The bar is visible for every value below 100 and hidden only at exactly 100.
        if(newProgress == 100)
            activity.progressBar.setVisibility(View.GONE);
        else
            activity.progressBar.setVisibility(View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        JsAlertConfirmListener listener = new JsAlertConfirmListener(this, result);
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确认", listener).setOnCancelListener(listener).create().show();
        // Returning true tells the WebView the alert is handled here, so its own dialog is not
        // shown, and the listener settles the JsResult.
        return true;
    }
}
