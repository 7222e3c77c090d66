/*
 * Settles a page's JavaScript alert. Pressing the dialog button confirms the JsResult, and
 * cancelling the dialog cancels it. One of the two must run, or the page stays waiting on the
 * alert.
 */
package com.renledex.pipawpay;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {
    final MessageChromeClient chromeClient;
    private final JsResult result;

    JsAlertConfirmListener(MessageChromeClient messageChromeClient, JsResult jsResult) {
        chromeClient = messageChromeClient;
        result = jsResult;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
