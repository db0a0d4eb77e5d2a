/*
 * Shows a remote web page for one item and a bottom bar to like, favorite, comment on or share it.
 * onCreate reads the stored user id, then initViews pulls the item id, type, title and starting
 * like, favorite and comment values from the launching intent. The page URL is built from type and
 * id and loaded. The like and favorite labels hold the toggle state: onClick flips a label at once
 * and sends a request through AQuery. On a successful reply the returned id goes into intent_zan
 * or intent_shoucang, so the next un-toggle can send that id back.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.bean.ZanOrShoucang;

import org.json.JSONObject;

public class WapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Item id from the "id" extra, used in the page URL, as the comment pid and in both like and
     * favorite requests.
     */
    private String id;
    private String type;
    private String intent_title;
    private WebView webview;
    private String url;
    private String uid;
    private TextView wap_zan_num, tv_pinglun, tv_shoucang;
    private String intent_pinglunnum;
    /**
     * Starts as the "zan" extra, where "0" means not yet liked; replaced by the server-returned id
     * after a successful like, and sent as zid when un-liking.
     */
    private String intent_zan;
    /**
     * Same role as intent_zan for favorites, sent as sid when un-favoriting.
     */
    private String intent_shoucang;
    private AQuery aq;
    private LinearLayout layout_zan, layout_fenxiang, layout_shoucang, pinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_bingli);
        // uid is an empty string when no user id was stored, and is sent as userid in every
        // request.
        SharedPreferences sp = getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE);
        uid = sp.getString("use_Id", "");
        aq = new AQuery(this);
        // Must run before the settings and the switch below, because it assigns both webview and
        // type.
        initViews();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);

        // Types "1" and "2" load the same content page with an id parameter, while "3" loads a
        // different path with a bid parameter.
        switch (type) {
            case "1":
                url = "http://www.ehealth-host.example/kzwap/content?id=" + id;
                break;
            case "2":
                url = "http://www.ehealth-host.example/kzwap/content?id=" + id;
                break;
            case "3":
                url = "http://www.ehealth-host.example/kzwap/bingli?bid=" + id;
                break;
        }
        Log.i("log", "web_url" + url);
        webview.loadUrl(url);
        // Routes links followed inside the page back into this WebView, so navigation stays in the
        // activity.
        webview.setWebViewClient(new webViewClient());
    }

    private void initViews() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        intent_shoucang = intent.getStringExtra("shoucang");
        intent_zan = intent.getStringExtra("zan");
        intent_title = intent.getStringExtra("title");
        intent_pinglunnum = intent.getStringExtra("pinglunnum");

        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(intent_title);
        TextView title_return = (TextView) findViewById(R.id.title_return);
        title_return.setText("返回");
        title_return.setOnClickListener(this);
        ImageView back = (ImageView) findViewById(R.id.title_imageView1);
        back.setOnClickListener(this);
        wap_zan_num = (TextView) findViewById(R.id.wap_zan_num);
        layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
        layout_zan.setOnClickListener(this);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        // The comment count is shown exactly as passed in; a missing extra is printed as part of
        // the text.
        tv_pinglun.setText("评论" + " " + intent_pinglunnum);
        wap_zan_num = (TextView) findViewById(R.id.wap_zan_num);
        wap_zan_num.setText("赞" + intent_zan);
        webview = (WebView) findViewById(R.id.webview);
        pinglun = (LinearLayout) findViewById(R.id.layout_pinglun);
        pinglun.setOnClickListener(this);

        layout_shoucang = (LinearLayout) findViewById(R.id.layout_shoucang);
        layout_shoucang.setOnClickListener(this);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);

        layout_fenxiang = (LinearLayout) findViewById(R.id.layout_fenxiang);
        layout_fenxiang.setOnClickListener(this);

        // Any favorite extra other than "0", including a missing one, starts the label as already
        // favorited; onClick later reads this exact text as the state.
        if ("0".equals(intent_shoucang)) {
            tv_shoucang.setText("收藏");
        } else {
            tv_shoucang.setText("已收藏");
        }

        // Replaces the count text set above, so the like label ends as only 赞 or 已赞, the two
        // values onClick compares against.
        if ("0".equals(intent_zan)) {
            wap_zan_num.setText("赞");
        } else {
            wap_zan_num.setText("已赞");
        }
    }

    //在当前WebView中打开链接
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every clicked link in this view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zf.myzxing.R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the share and comment branches create an Intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_imageView1:
            case R.id.title_return:
                finish();
                break;
            case R.id.layout_zan:
                // Example: while the label reads 赞, a click changes it to 已赞 and sends zid "0"
                // with status "1". Clicking again sends the stored intent_zan with status "2". The
                // label changes before the reply arrives; the callback only stores an id or shows
                // a toast.
                if ("赞".equals(wap_zan_num.getText().toString().trim())) {
                    wap_zan_num.setText("已赞");
                    zan("0", "1");
                } else if ("已赞".equals(wap_zan_num.getText().toString().trim())) {
                    wap_zan_num.setText("赞");
                    zan(intent_zan, "2");
                }
                break;
            case R.id.layout_shoucang:
                // Same toggle as the like case, using the favorite label, shoucang and
                // intent_shoucang.
                if ("收藏".equals(tv_shoucang.getText().toString().trim())) {
                    tv_shoucang.setText("已收藏");
                    shoucang("0", "1");
                } else if ("已收藏".equals(tv_shoucang.getText().toString().trim())) {
                    tv_shoucang.setText("收藏");
                    shoucang(intent_shoucang, "2");
                }
                break;
            case R.id.layout_fenxiang:
                intent = new Intent(this, ShareActivity.class);
                // The share screen gets the same URL that was loaded into the WebView.
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.layout_pinglun:
                intent = new Intent(this, CommentActivity.class);
                // Every known type sends the item id as pid, and the type itself is forwarded
                // unchanged.
                switch (type) {
                    case "1":
                        intent.putExtra("pid", id);
                        break;
                    case "2":
                        intent.putExtra("pid", id);
                        break;
                    case "3":
                        intent.putExtra("pid", id);
                        break;
                }
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    //赞
    private void zan(String zanid, String status) {
        // All parameters travel in the query string: item id, type, user id, the like id and the
        // status chosen in onClick.
        String zan_url = "http://www.ehealth-host.example/app/kzfound/zan?pid=" + id +
                "&type=" + type + "&userid=" + uid + "&zid=" + zanid + "&status=" + status;
        Log.i("log", "zan" + zan_url);
        aq.ajax(zan_url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // json is null when no JSON object came back, and that case shows the
                // request-failed toast.
                if (null != json) {
                    String json2 = json.toString();
                    Gson gson = new Gson();
                    ZanOrShoucang result = gson.fromJson(json2, ZanOrShoucang.class);
                    // Only "10000" changes state: the returned data id becomes intent_zan. Both
                    // "30002" and any other status only show a toast.
                    switch (result.getStatus()) {
                        case "10000":
                            intent_zan = result.getData().id;
                            break;
                        case "30002":
                            showToast("当前没有数据");

                            break;
                        default:
                            showToast("获取失败");

                            break;
                    }
                } else {
                    showToast("请求失败");
                }
            }
        });
    }

    //收藏
    private void shoucang(String shoucangid, String status) {
        // Mirrors zan but calls the collection endpoint, passes the id as sid and stores a
        // successful result in intent_shoucang.
        String zan_url = "http://www.ehealth-host.example/app/kzfound/collection?pid=" + id +
                "&type=" + type + "&userid=" + uid + "&sid=" + shoucangid + "&status=" + status;
        Log.i("log", "收藏" + zan_url);
        aq.ajax(zan_url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (null != json) {
                    String json2 = json.toString();
                    Gson gson = new Gson();
                    ZanOrShoucang result = gson.fromJson(json2, ZanOrShoucang.class);
                    switch (result.getStatus()) {
                        case "10000":
                            intent_shoucang = result.getData().id;
                            break;
                        case "30002":
                            showToast("当前没有数据");

                            break;
                        default:
                            showToast("获取失败");

                            break;
                    }
                } else {
                    showToast("请求失败");
                }
            }
        });
    }
}
