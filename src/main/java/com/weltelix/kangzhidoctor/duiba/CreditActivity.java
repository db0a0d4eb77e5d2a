/*
 * Loads the address from the "url" extra in a web view. The back text and the title image both go
 * through onBackPressed, which steps back through the page history and closes the activity only
 * from the first page.
 */
package com.weltelix.kangzhidoctor.duiba;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;

/**
 * The points mall: the page at "url" (the sign-in address the points server hands out) in a web view, under a title
 * bar coloured "navColor" whose title, in "titleColor", follows the page's title.
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        View bar = findViewById(R.id.credit_title_bar);
        final TextView title = (TextView) findViewById(R.id.title_name);
        TextView back = (TextView) findViewById(R.id.title_return);
        back.setText("返回");
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        // Each colour is applied only when its extra is present. Color.parseColor accepts forms
        // such as "#RRGGBB" and throws IllegalArgumentException on text it can't parse.
        if (navColor != null) {
            bar.setBackgroundColor(Color.parseColor(navColor));
        }
        if (titleColor != null) {
            title.setTextColor(Color.parseColor(titleColor));
            back.setTextColor(Color.parseColor(titleColor));
        }
        back.setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.credit_web_view);
        // JavaScript and DOM storage are switched on for the page's scripts. A plain WebViewClient
        // keeps followed links inside this web view instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
