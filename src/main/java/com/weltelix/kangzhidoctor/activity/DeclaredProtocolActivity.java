/*
 * Shows the user service agreement in a WebView. If the device is online, onCreate runs WebBiz.
 * WebBiz fetches a JSON config on a background thread and returns its data.service value.
 * onPostExecute then sets the zoom and JavaScript window options and loads that value as a URL.
 * When offline, only a toast appears and the WebView stays empty. The title bar is set up as a
 * single-line marquee.
 */
package com.weltelix.kangzhidoctor.activity;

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

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * 用户协议，使用WebView显示用户协议
 */
public class DeclaredProtocolActivity extends Activity {
    private WebView webView_wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declared_protocol_layout);
        webView_wl = (WebView) findViewById(R.id.webView_wl);
        // The fetch is skipped entirely when there is no network, and this activity does not try
        // it again.
        if (Utils.isNetworkConnected(DeclaredProtocolActivity.this)) {
            WebBiz webBiz = new WebBiz();
            webBiz.execute("http://www.app-server.example/app/kzapi/qrcode");
        } else {
            Toast.makeText(getApplicationContext(), "请确认网络连接", Toast.LENGTH_SHORT).show();
        }
        TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
        title_name.setSingleLine(true);
        title_name
                .setEllipsize(TextUtils.TruncateAt.MARQUEE); // 跑马灯效果
        // A marquee only scrolls while the TextView is focused or selected, which is why focus is
        // enabled here.
        title_name.setFocusable(true);
        title_name.setFocusableInTouchMode(true);
        // A fixed 200dp width, converted to pixels, gives long titles a bounded area to scroll in.
        title_name.setWidth(BusinessUtil.dip2px(200.0F, this));

        title_name.setText(getResources().getString(R.string.service_text_title_wanzhang));

        ImageView title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });
        BaseApplication.addActivity(this);
    }

    class WebBiz extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Stays empty unless the response parses and its status is "10000", so network errors,
            // bad JSON and other statuses all return an empty string.
            String abount = "";
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().get().url(params[0])
                    .build();
            try {
                // execute blocks until the response arrives, which is allowed because
                // doInBackground runs off the main thread.
                Response response = client.newCall(request).execute();
                String string = response.body().string();
                JSONObject jsonObject = new JSONObject(string);
                // getString throws when status, data or any of the three fields is missing; the
                // catch then keeps the empty result.
                if ("10000".equals(jsonObject.getString("status"))) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String qrcode = data.getString("qrcode");// 二维码
                    String about = data.getString("about"); // 关于
                    String service = data.getString("service"); // 用户服务协议
                    // Only the service value is returned; qrcode and about are read but not passed
                    // on.
                    abount = service;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return abount;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            WebSettings settings = webView_wl.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许JS自动打开窗口
            settings.setSupportZoom(true); // 可以缩放
            settings.setDisplayZoomControls(true); // 出现缩放工具
            // The fetched value is loaded as a URL; an empty result is passed to loadUrl
            // unchanged.
            webView_wl.loadUrl(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
