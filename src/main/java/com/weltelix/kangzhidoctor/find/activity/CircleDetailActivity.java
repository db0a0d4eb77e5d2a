/*
 * Shows the page given in the url extra inside an in-app WebView titled by the title extra.
 * JavaScript is on, file access is off, and media may play without a tap. Followed links stay in
 * the same WebView, and the back key steps through its history before leaving the screen. The
 * WebView is destroyed together with the activity.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;

/**
 * 视频详情页：在页内 WebView 打开 url（videoDetail.jsp?id=），标题取 title
 */
public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the previous web page; only when there is no history does it leave
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it is released while the activity is
        // ending.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the return and title-image buttons are registered, and both simply close the
        // screen.
        finish();
    }
}
