/*
 * Shows a help page on finding one's hospital in a WebView, with JavaScript enabled and a back
 * button that closes the screen. A progress overlay is shown while each page loads and hidden when
 * loading finishes or fails. Once the page reports its own title, that title replaces the fixed
 * one in the title bar. If there is no network at creation, the page is never loaded and a network
 * dialog appears instead.
 */
package com.weltelix.kangzhidoctor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.find.util.Utils;

public class FindHospitalActivity  extends BaseActivity
{
	private RelativeLayout progressLayout;
	private TextView title_name;//标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.declared_protocol_layout);
		progressLayout =  (RelativeLayout) findViewById(R.id.progressBar);
		progressLayout.setOnClickListener(null);//空实现  让点击无效
		title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title_name.setText("如何快速找到自己的医院");
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebView mwv = (WebView) findViewById(R.id.webView_wl);
		// 使webview支持javascript交换方式设置为true
		mwv.getSettings().setJavaScriptEnabled(true);

		mwv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Forwards the WebView's load progress to the activity's own progress indicator.
				FindHospitalActivity.this.setProgress(newProgress * 1000);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}


			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Replaces the fixed title set in onCreate, so the bar shows the page's title once
				// it arrives.
				title_name.setText(title);
				super.onReceivedTitle(view, title);
			}
		});
		mwv.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Hides the overlay on error so the blocking layer does not stay over a page that
				// failed to load.
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressLayout.setVisibility(View.GONE);
			}
		});

		// Connectivity is checked only once, here; nothing retries the load after the dialog is
		// shown.
		if(!Utils.isNetworkConnected(this)){
			showNetworkDialog();
		}else {
			mwv.loadUrl("http://help.example/center_java/apps/help/show.jsp?id=findHospital&title=如何快速找到自己的医院");
		}
	}
}
