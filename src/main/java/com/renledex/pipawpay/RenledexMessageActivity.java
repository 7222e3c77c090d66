/*
 * Shows a web page in a WebView under a title; both the url and the title come from the launching
 * intent's extras. JavaScript is enabled, and page, progress and download events go to separate
 * handler objects built with this activity. The back key first walks back through the WebView's
 * history. Only when there is no earlier page does it close the activity.
 */
package com.renledex.pipawpay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renledex.util.AppLog;
import com.renledex.util.ResourceUtils;

/**
 * 公告、活动等网页
 */
public class RenledexMessageActivity extends Activity {
    static final String TAG = AppLog.getTag(RenledexMessageActivity.class);

    TextView titleText;
    ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "renledex_sdk_message"));
        titleText = (TextView) findViewById(ResourceUtils.getId(this, "title_tv"));
        progressBar = (ProgressBar) findViewById(ResourceUtils.getId(this, "progress_bar"));
        webView = (WebView) findViewById(ResourceUtils.getId(this, "web_view"));
        titleText.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MessageWebViewClient(this));
        webView.setWebChromeClient(new MessageChromeClient(this));
        webView.setDownloadListener(new ExternalDownloadListener(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
