/*
 * Shows one medical record's web page, built from Constants.DOMAIN_ID, Constants.BINGLI_WAP_LIST
 * and the bid extra, in a WebView with JavaScript enabled. When the device has no network it shows
 * the network dialog instead and loads nothing. Both title-bar buttons close the page.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.interfaces.Constants;

/**
 * 病历详情页：bid 的病历网页（聊天里的病历卡片、AllCaseAtivity 选病历时打开）
 */
public class BidWapActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_wap);
        String bid = getIntent().getStringExtra("bid");

        ((TextView) findViewById(R.id.title_name)).setText(R.string.a_case_detail);
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);

        WebView webview = (WebView) findViewById(R.id.bid_wap_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to an outside browser.
        webview.setWebViewClient(new WebViewClient());
        // The network is checked once, before loading; a page that was never loaded is not retried
        // later.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            webview.loadUrl(Constants.DOMAIN_ID + Constants.BINGLI_WAP_LIST + bid);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
        }
    }
}
