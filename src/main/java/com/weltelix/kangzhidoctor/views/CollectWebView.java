/*
 * Opens a page chosen by the intent's number and shows it in a web view under a matching title.
 * The number goes straight into the query as type, so any value other than 4 gets the reward title
 * while still loading the page of its own type.
 */
package com.weltelix.kangzhidoctor.views;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;

/**
 * Explanation pages of the bill screen: "BWlizhang" 3 is the reward page, 4 the management fee page. Both are
 * server pages of the doctor service notes.
 */
public class CollectWebView extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_web_view_layout);
        // 3 when the extra is absent.
        int page = getIntent().getIntExtra("BWlizhang", 3);
        ((TextView) findViewById(R.id.title_name)).setText(page == 4 ? "管理费说明" : "奖励说明");
        TextView back = (TextView) findViewById(R.id.title_return);
        back.setText("返回");
        back.setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
        WebView web = (WebView) findViewById(R.id.collect_web_view);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this web view instead of opening a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(BaseApplication.ip + "/kzwap/docserver?type=" + page);
    }

    @Override
    public void onClick(View v) {
        // Both the back text and the title image close the screen.
        finish();
    }
}
