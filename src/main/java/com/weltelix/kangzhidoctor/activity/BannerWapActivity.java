/*
 * Shows a web page inside the app, with its URL and title taken from the "url" and "name" extras.
 * JavaScript and built-in zoom are on, file access is off, and the custom client loads every link
 * in the same WebView. With no network a dialog is shown instead of loading the page. When the
 * "isShare" extra is true, a share button appears that passes the page URL to ShareActivity.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.find.activity.ShareActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;

public class BannerWapActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView returnView;

    private ImageView rightBtn;
    private WebView webview;
    /**
     * Assigned from a primitive extra with a false default, so it is never null after onCreate.
     */
    private Boolean isShare = false;
    private TextView title;

    String wapUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_wap_detail);
        Intent intent = getIntent();
        wapUrl = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        isShare = intent.getBooleanExtra("isShare", false);

        returnView = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
        returnView.setText("返回");
        returnView.setOnClickListener(this);

        findViewById(com.telvevio.skin.doctor.R.id.title_imageView1).setOnClickListener(this);

        webview = (WebView) findViewById(R.id.sel_case_wap);

        title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title.setSingleLine();
        // Keeps the title to one line about eight ems wide and ends long names with an ellipsis.
        title.setMaxEms(8);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(name);


        webview = (WebView) findViewById(R.id.sel_case_wap);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);

        webSettings.setBuiltInZoomControls(true);

        webview.setWebViewClient(new webViewClient());
        // The page is loaded only once, here; when there is no network only the dialog is shown.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            webview.loadUrl(wapUrl);
        }

        // rightBtn stays null and has no listener when sharing is off, so the title_right_img case
        // in onClick is reached only when isShare is true.
        if(isShare){
            rightBtn = (ImageView) findViewById(R.id.title_right_img);
            rightBtn.setImageResource(R.drawable.share_img);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(this);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.telvevio.skin.doctor.R.id.title_return:
            case com.telvevio.skin.doctor.R.id.title_imageView1:
                finish();
                break;
            case R.id.title_right_img:
                Intent shareIntent = new Intent(this,ShareActivity.class);
                // Passes the URL from the extra, not the page currently shown after the user has
                // followed links.
                shareIntent.putExtra("url",wapUrl);
                startActivity(shareIntent);
                break;

        }

    }

    /**
     * 覆盖 WebView 处理页面的各类通知、请求事件
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps link navigation inside
            // this screen instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
