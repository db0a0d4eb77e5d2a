/*
 * Hosts a web prescribing flow in a WebView and returns the chosen result to the caller. The start
 * page is built from the patient and doctor ids in the launch intent. The WebViewClient keeps
 * navigation on the portal host, adds the clinic order number in clinic mode, records the last
 * finished URL in lasturl and shows the history button only on the start page. A result comes back
 * either from page script through WebAppInterface.sendMessage or from PrescribeNewHistoryActivity
 * through onActivityResult. Both paths prefix it with KZMedicine_, set RESULT_OK and finish. The
 * back controls check lasturl to choose between leaving the activity and stepping back in history.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.network.OkHttpUtils;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;

/**
 *
 * 开药
 */
public class PrescribeNewActivity extends BaseActivity implements View.OnClickListener {

	private String huanzheid;
	private String uid;
	/**
	 * Appended to in-portal links only when isMenzhen is true.
	 */
	private  String clinic_order_sn;//门诊id
	private TextView title_next;
	private WebView webview;
	/**
	 * 标题
	 */
	private TextView title_name;
	private RelativeLayout progressLayout;//加载页面
	/**
	 * Starts empty, so until the first page finishes the back controls only go back in history or
	 * finish.
	 */
	private String lasturl = "";
	private boolean isMenzhen = false;

	/**
	 * Identifies the history screen's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_GOOD = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_prescribe);
		progressLayout = (RelativeLayout) this.findViewById(R.id.progressBar);
		progressLayout.setOnClickListener(null);
		TextView tv1 = (TextView) findViewById(R.id.title_return);
		title_name = (TextView) findViewById(R.id.title_name);
		title_next = (TextView) findViewById(R.id.title_next);

		title_next.setText("历史推荐");
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_next.setOnClickListener(this);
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
		huanzheid = intent.getStringExtra("huanzheid");
		uid = intent.getStringExtra("uid");
		clinic_order_sn = intent.getStringExtra("clinic_order_sn");
		isMenzhen = intent.getBooleanExtra("isMenzhen", false);
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new ChromeClient());
		// Exposed to page script under the name window.android; another instance is added as
		// contact on each in-portal navigation.
		webview.addJavascriptInterface(new WebAppInterface(this), "window.android");
		if (!Utils.isNetworkConnected(this)) {
			showNetworkDialog();
		} else {
			// huanzheid goes out as the uid query parameter and uid as doctorId; the history
			// screen later receives the same pair under their own extra names.
			webview.loadUrl("http://www.rx-portal.example/center_java" +
					"/appDoctorAndroid/yiyaoIndex.jsp?uid=" + huanzheid + "&doctorId=" + uid);
			Log.i("web==", "http://www.rx-portal.example/center_java" +
					"/appDoctorAndroid/yiyaoIndex.jsp?uid=" + huanzheid + "&doctorId=" + uid);
		}
	}

	/**
	 * Bridge whose sendMessage page script calls to end the flow; the context is stored but
	 * sendMessage uses the enclosing activity directly.
	 */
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
			Log.i("11url=", url);
			Intent intent = new Intent();
			// The caller gets the page's string behind the prefix, so 12 becomes KZMedicine_12 and
			// a null message becomes KZMedicine_null.
			intent.putExtra("url", "KZMedicine_" + url);
			// This runs on the WebView's JavaScript bridge thread, not the UI thread. setResult
			// comes before finish so the result travels with the closing activity.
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
					// When the last finished page is under the portal's index or lishi paths, the
					// activity closes outright instead of stepping back.
					if (lasturl.contains("http://www.rx-portal.example/kzyiyao/index") || lasturl.contains("http://www.rx-portal.example/kzyiyao/lishi")) {
						finish();
						return;
					} else {
						webview.goBack();//返回上一页面
					}

				} else {
					this.finish();
				}
				break;
			case R.id.title_next:
				Intent intent = new Intent(PrescribeNewActivity.this, PrescribeNewHistoryActivity.class);
				intent.putExtra("huanzheid", huanzheid);
				intent.putExtra("uid", uid);
				// The history screen's reply arrives in onActivityResult under REQUEST_CODE_GOOD.
				startActivityForResult(intent, REQUEST_CODE_GOOD);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (webview.canGoBack()) {
				if (lasturl.contains("http://www.rx-portal.example/kzyiyao/index") || lasturl.contains("http://www.rx-portal.example/kzyiyao/lishi")) {
					finish();
				}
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

	/**
	 * Every navigation inside the page passes through here, and lasturl is kept current for the
	 * back controls.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			progressLayout.setVisibility(View.GONE);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links off the portal host are swallowed, because returning true without loading
			// leaves the current page in place; a hostless string gives a null host and is
			// swallowed too.
			if (!"www.rx-portal.example".equals(Uri.parse(url).getHost())) {
				return true;
			}
			progressLayout.setVisibility(View.VISIBLE);
			// In clinic mode the order number is joined with &, so a link list.jsp?a=1 loads as
			// list.jsp?a=1&clinic_order_sn=X.
			if (isMenzhen) {
				view.loadUrl(url + "&clinic_order_sn=" + clinic_order_sn);
			} else {
				view.loadUrl(url);
			}

			webview.addJavascriptInterface(new WebAppInterface(PrescribeNewActivity.this), "contact");
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressLayout.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressLayout.setVisibility(View.GONE);
			webview.getSettings().setJavaScriptEnabled(true);
			// onClick and onKeyDown read this value to decide whether back should leave the
			// activity.
			lasturl = url;
			// The history button is visible only while the finished URL contains yiyaoIndex, the
			// start page's name.
			if (lasturl.contains("yiyaoIndex")) {
				title_next.setVisibility(View.VISIBLE);
			} else {
				title_next.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts the order id as the multipart form field id to the URL in params[0]; the response body
	 * then goes to signOrder on the UI thread.
	 */
	private class SyncOrderIdTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			OkHttpClient httpClient = OkHttpUtils.getInstance();
			// params[0]: 请求地址, params[1]: 订单id
			MultipartBuilder builder = new MultipartBuilder()
					.type(MultipartBuilder.FORM)
					.addFormDataPart("id", params[1]);
			Request request = new Request.Builder().
					url(params[0])
					.post(builder.build())
					.build();
			try {
				// Blocks on the task's worker thread; an IOException logs the trace and yields
				// null, which signOrder treats as empty.
				return httpClient.newCall(request).execute().body().string();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			Log.i(PrescribeNewActivity.class.getSimpleName(), "onPostExecute: " + response);
			signOrder(response);
		}

	}

	/**
	 * The first array element is the request URL and the second is the order id, matching how
	 * doInBackground reads params.
	 */
	private void syncOrderId(String orderId) {
		new SyncOrderIdTask().execute(new String[]{"http://www.rx-portal.example/center_java/pf/bjcac/tguq", orderId});
	}

	/**
	 * Acts only for a non-empty id and when BJCASDK reports a stored certificate for this
	 * activity, then reads the certificate user's open id.
	 */
	private void signOrder(String orderId) {
		if (!TextUtils.isEmpty(orderId)
				&& BJCASDK.getInstance().existsCert(PrescribeNewActivity.this)) {
			BJCASDK.getInstance().getCertUser(PrescribeNewActivity.this).getOpenId();
		}
	}

	/**
	 * Finds the orderid query parameter ignoring case: x.jsp?a=1&OrderId=AB7 lowercases to
	 * x.jsp?a=1&orderid=ab7 and returns ab7, so the value comes back lowercased. It returns null
	 * when nothing follows ?, and an empty string when no orderid pair has a value.
	 */
	private String getOrderIdByUrl(String url) {
		String tmp = url.trim().toLowerCase();
		final String query = tmp.length() > 1 && tmp.split("[?]").length > 1 && tmp.split("[?]")[1] != null ?
				tmp.split("[?]")[1] : null;

		if (TextUtils.isEmpty(query)) {
			return null;
		}
		// Pairs without = yield one element and are skipped by the length check.
		String[] queries = query.split("[&]");
		for (String keyValue : queries) {
			String[] kvs = keyValue.split("[=]");
			if (kvs.length > 1 && "orderid".equals(kvs[0])) {
				return kvs[1];
			}
		}
		return "";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the history screen's OK reply. Its url extra gets the same prefix as
		// sendMessage and is passed straight up, so this screen closes too.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GOOD) {
			String code = data.getStringExtra("url");
			Intent intent = new Intent();
			intent.putExtra("url", "KZMedicine_" + code);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
