/*
 * Shows a help page inside a WebView under a title bar, and both the back arrow and the hardware
 * back key step back through the page history before closing the screen. onCreate wires the views
 * first. It then attaches a chrome client that forwards load progress and page titles, and a view
 * client that shows the progress overlay while a page loads and hides it when loading finishes or
 * fails. The page is requested only when a network connection is present; otherwise a network
 * dialog is shown and the WebView stays empty.
 */
package com.weltelix.kangzhidoctor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.find.util.Utils;

/**
 * 帮助界面
 */
public class HelpActivity extends BaseActivity {

    /**
     * 进度条
     **/
    private RelativeLayout progressLayout;
    /**
     * 标题
     **/
    TextView title_name;
    private WebView webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declared_protocol_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progressBar);
        // Registering even a null listener makes the overlay clickable, so while it is visible it
        // swallows taps instead of passing them through to the WebView beneath.
        progressLayout.setOnClickListener(null);
        title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        // This text lasts only until the first page reports a title, because onReceivedTitle
        // overwrites it.
        title_name.setText("帮助");
        ImageView back = (ImageView) findViewById(R.id.title_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // webview is assigned further down in onCreate, but this runs only on a later
                // click, so by then it is set.
                if (webview.canGoBack()) {
                    webview.goBack();
                    return;
                } else {
                    finish();
                }
            }
        });
        webview = (WebView) findViewById(R.id.webView_wl);
        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage are both enabled; the SuppressLint on onCreate silences the
        // lint warning about JavaScript.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        /**WebView的页面，进度条展示**/
        final Activity activity = this;
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                activity.setProgress(progress * 1000);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_name.setText(title);
                super.onReceivedTitle(view, title);
            }
        }

        );
        /**WebView打开的页面，不用手机浏览器打开**/
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hiding the overlay here keeps a failed load from leaving the progress layout
                // covering the page.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This runs for every page start, including links followed inside the WebView, so
                // the overlay reappears on each navigation.
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressLayout.setVisibility(View.GONE);
            }
        });
        // 先判断网络是否链接
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            webview.loadUrl("http://www.clinic-portal.example/center_java/apps/help/help.jsp");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled, so holding the key does not rewind
        // several pages at once; repeat events fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            } else {
                finish();
            }
            // Both branches consume the key, so the default back handling never runs alongside
            // finish().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
