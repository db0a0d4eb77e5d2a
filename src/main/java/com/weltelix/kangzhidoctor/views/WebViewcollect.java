/*
 * Shows a page in a WebView whose address comes from a JSON reply. onCreate starts a WebBiz task
 * only when Utils reports a network connection, otherwise it just shows a toast. The task fetches
 * the reply off the main thread, stores its status in the shared status field and returns
 * data.doc_about. onPostExecute reads that same field to decide between loading the returned
 * string as a URL and showing a failure toast. Both the return text and the image in the title bar
 * close the activity.
 */
package com.weltelix.kangzhidoctor.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.find.util.Utils;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 加载服务端返回的介绍页面
 */
public class WebViewcollect extends Activity implements View.OnClickListener {

	private TextView rtv;
	private ImageView iv;
	private WebView webView_wl;
	/**
	 * Written by doInBackground and read by onPostExecute; it stays null if the request or the
	 * JSON parse throws before status is read, which sends onPostExecute to the toast branch.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_collect_1_layout);
		webView_wl = (WebView) findViewById(R.id.webView_wl_1);
		if (Utils.isNetworkConnected(this)) {
			String str_url = "http://www.clinic-service.example/app/kzapi/qrcode";
			new WebBiz().execute(str_url);
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接",
					Toast.LENGTH_SHORT).show();
		}
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setSingleLine(true);
		title_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 跑马灯样式
		title_name.setFocusable(true);// 设置可以获得焦点
		title_name.setFocusableInTouchMode(true);// 走马灯样式，设置水平滚动
		// The marquee only scrolls when the text is wider than the view, so the width is fixed at
		// 200 dp, converted to pixels for this screen.
		title_name.setWidth(BusinessUtil.dip2px(200, this));// 动态设置宽度进行水平滚动展示
		title_name.setText(getResources().getString(
				R.string.service_text_title_nenrong));
		rtv = (TextView) findViewById(R.id.title_return);
		rtv.setText("返回");
		rtv.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.title_imageView1);
		iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return:
			this.finish();
			break;
		case R.id.title_imageView1:
			this.finish();
			break;

		default:
			break;
		}
	}

	class WebBiz extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String result = "";
			try {
				String strResult = EntityUtils.toString(HttpTool.send(1,
						arg0[0], null));// 回复信息
				JSONObject jsonObject = new JSONObject(strResult);// 数据转化为json对象
				status = jsonObject.getString("status");
				if ("10000".equals(status)) {
					JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
					// qrcode and service are read and discarded; getString throws JSONException if
					// either key is missing, and the catch then leaves result at its initial
					// value.
					jsonObjectdata.getString("qrcode");
					String doc_about = jsonObjectdata.getString("doc_about");
					jsonObjectdata.getString("service");
					result = doc_about;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("10000".equals(status)) {
				WebSettings settings = webView_wl.getSettings();
				// 允许JavaScript自动打开窗口
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				// 设置支持缩放
				settings.setSupportZoom(true);
				settings.setDisplayZoomControls(true);
				// result holds the doc_about value, which is loaded as a URL.
				webView_wl.loadUrl(result);
			} else {
				Toast.makeText(WebViewcollect.this.getApplicationContext(),
						"请求失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
