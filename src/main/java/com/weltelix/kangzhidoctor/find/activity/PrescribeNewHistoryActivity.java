/*
 * Shows a prescription history page for the patient and doctor ids forwarded by
 * PrescribeNewActivity and returns a choice to it. The page is loaded with uid as doctorId and
 * huanzheid as uid. The WebViewClient loads every link itself, toggles the loading overlay and
 * registers WebAppInterface as contact on each link. When page script calls sendMessage, the raw
 * string goes back under the url extra with RESULT_OK and the screen closes; PrescribeNewActivity
 * then adds its prefix. The back controls step through WebView history before finishing.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.io.IOException;

public class PrescribeNewHistoryActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	/**
	 * 标题
	 */
	private TextView title_name;
	private RelativeLayout progressLayout;//加载页面
	private TextView title_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_prescribe);
		progressLayout = (RelativeLayout) this.findViewById(R.id.progressBar);
		// A null listener still makes the overlay clickable, so it blocks taps on the page while
		// shown.
		progressLayout.setOnClickListener(null);
		TextView tv1 = (TextView) findViewById(R.id.title_return);
		title_name = (TextView) findViewById(R.id.title_name);

		tv1.setText("返回");
		tv1.setOnClickListener(this);
		findViewById(R.id.title_imageView1).setOnClickListener(this);

		webview = (WebView) findViewById(R.id.webview);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setBuiltInZoomControls(true);
		setting.setAppCacheEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);
		Intent intent = getIntent();
		String huanzheid = intent.getStringExtra("huanzheid");
		String uid = intent.getStringExtra("uid");
		intent.getStringExtra("clinic_order_sn");
		intent.getBooleanExtra("isMenzhen", false);
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new ChromeClient());
		// Offline, only the base class's network dialog appears and the page is never requested.
		if (!Utils.isNetworkConnected(this)) {
			showNetworkDialog();
		} else {
			// The ids are swapped relative to their names, matching the query PrescribeNewActivity
			// builds for its own start page.
			webview.loadUrl("http://www.rx-portal.example/center_java/appDoctorAndroid/historyRec.jsp?doctorId=" + uid + "&uid=" + huanzheid);
			Log.i("url=", "url=http://www.rx-portal.example/center_java/appDoctorAndroid/historyRec.jsp");
		}
	}

	public class WebAppInterface {
		Context mContext;

		/**
		 * Instantiate the interface and set the context
		 */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * H5调用方法, 回传结果并关闭页面
		 */
		@JavascriptInterface
		public void sendMessage(String url) throws IOException {
			Intent intent = new Intent();
			// setClass only names a component; setResult always delivers to whichever activity
			// started this one, whatever class is set here.
			intent.setClass(PrescribeNewHistoryActivity.this, PrescribeNewActivity.class);
			// Unlike PrescribeNewActivity, the string is passed back unprefixed because the
			// receiver adds KZMedicine_ itself.
			intent.putExtra("url", url);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		public String toString() {
			return "android";
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_imageView1:
			case R.id.title_return:
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					this.finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webview.canGoBack()) {
				webview.goBack();//返回上一页面
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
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

	private class webViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			progressLayout.setVisibility(View.GONE);
		}

		/**
		 * There is no host filter here, so every link is loaded in this WebView, with the overlay
		 * shown first.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progressLayout.setVisibility(View.VISIBLE);
			view.loadUrl(url);
			// The interface is registered again on every link, always under the name contact.
			webview.addJavascriptInterface(new WebAppInterface(PrescribeNewHistoryActivity.this), "contact");
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressLayout.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// JavaScript was already enabled in onCreate; this sets it again after each page.
			webview.getSettings().setJavaScriptEnabled(true);
			progressLayout.setVisibility(View.GONE);
		}
	}
}
