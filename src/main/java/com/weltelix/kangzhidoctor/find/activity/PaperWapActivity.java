/*
 * Shows a web article in a WebView and adds native controls around it: a share button, a favorite
 * toggle and a comment or reply input bar. The page talks back through a JavaScript bridge that is
 * registered under two names. After each page finishes loading, the activity injects a script that
 * reads the page's "url" element and passes its value to processParam with type 7. That call
 * stores the share URL and reveals the share button. Favorite, comment and reply actions call
 * network APIs, and their callbacks update the icon, clear the input, run the page's comment
 * refresh function or broadcast the new favorite state. Most bottom-bar actions are ignored while
 * the loading overlay is visible.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.application.util.Util;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.interfaces.DiscoverApi;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.views.SharePop;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 论文浏览器
 */
public class PaperWapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * rightBtn is the title-bar share icon. It starts hidden and is shown only after the page
     * reports a share URL through processParam type 7.
     */
    private ImageView rightBtn, isFavoriteImg;
    // web+
    private WebView webview;

    // 加载条
    private RelativeLayout progressLayout;
    /**
     * The share fields are first taken from intent extras and can later be replaced by values the
     * page sends. articleType also decides whether the bottom bar is shown, which analytics event
     * is logged, and it is sent with every API call.
     */
    private String shareTitle, shareContent, shareImg, articleType;
    private String shareUrl;
    // 底栏
    private View isFavoriteRl;

    private EditText commentEt;
    private InputMethodManager manager;
    private LinearLayout commentLy;// 输入法布局

    /**
     * This is an empty string when no user id is stored, and it is still sent to the API calls in
     * that case.
     */
    private String uid;
    private String articleId;
    /**
     * type chooses which broadcast send() fires, and id is the value carried in that broadcast.
     */
    private String type; // 详情 判断
    private String id; // 详情

    /* js 访问实时数据 begin */
    private String articleCommentId;
    /**
     * ishuifu is set to true by the replyComment bridge and to false by the comment button. The
     * send handler uses it to choose between a reply to articleCommentId and a new top-level
     * comment.
     */
    private boolean ishuifu;// 是否是回复评论
    /* js 访问实时数据 end */
    // 是否已经收藏文章
    private int isFavorite = 0;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_paper);
        // Reads the user id stored under the "log_Id_Name" preferences. The default is an empty
        // string.
        uid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString(
                "use_Id", "");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // id and articleId both come from the same "id" extra. articleId is used by the API calls
        // and by link routing, while id is only echoed in broadcasts.
        articleId = getIntent().getStringExtra("id");
        shareTitle = getIntent().getStringExtra("title");
        shareContent = getIntent().getStringExtra("sharecontent");
        shareImg = getIntent().getStringExtra("shareimg");
        // shareUrl starts as the URL that gets loaded. It is later replaced by the value of the
        // page's own url element.
        shareUrl = getIntent().getStringExtra("url");
        articleType = getIntent().getStringExtra("from");

        initViews();


    }

    private void initViews() {
        // The "url" extra is loaded here. isSameHost also reads it as the reference host for link
        // routing.
        String loadUrl = getIntent().getStringExtra("url");

        TextView tv = findViewById(R.id.title_name);
        tv.setText(title);
        rightBtn = findViewById(R.id.title_right_img);
        rightBtn.setImageResource(R.drawable.share_img);
        // The share icon stays hidden until the page reports a non-empty share URL (processParam
        // type 7).
        rightBtn.setVisibility(View.GONE);
        rightBtn.setOnClickListener(this);

        // web+
        webview = findViewById(R.id.webview);
        progressLayout = findViewById(R.id.progressBar);
        // Setting even a null listener makes the overlay clickable. While the overlay is visible,
        // taps on it are consumed instead of reaching the page underneath.
        progressLayout.setOnClickListener(null);

        // 底栏
        View bottomLayout = findViewById(R.id.layout_bottom);
        findViewById(R.id.title_imageView1).setOnClickListener(this);

        findViewById(R.id.comment_rl).setOnClickListener(this);
        findViewById(R.id.comment_btn).setOnClickListener(this);

        findViewById(R.id.share_rl).setOnClickListener(this);

        isFavoriteRl = findViewById(R.id.isFavorate_rl);
        isFavoriteRl.setOnClickListener(this);
        isFavoriteImg = findViewById(R.id.isFavorate_img);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        commentLy = findViewById(R.id.comment_ly);

        TextView quXiaoTv = findViewById(R.id.comment_quxiao_tx);
        quXiaoTv.setOnClickListener(this);

        TextView SendTv = findViewById(R.id.comment_send_tx);
        SendTv.setOnClickListener(this);

        commentEt = findViewById(R.id.comment_et);

        // Touching the dimmed background closes the comment input and consumes the touch. Unlike
        // the cancel button, this keeps the typed text.
        findViewById(R.id.comment_bb_ly).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        hideKeyboard();
                        commentLy.setVisibility(View.GONE);
                        findViewById(R.id.comment_bb_ly).setVisibility(View.GONE);
                        return true;
                    }
                });


        // JavaScript must be enabled for both the bridge and the injected javascript: URLs used by
        // getType and the comment refresh.
        WebSettings wsetting = webview.getSettings();
        wsetting.setJavaScriptEnabled(true);
        wsetting.setAllowFileAccess(true);
        wsetting.setBuiltInZoomControls(false);


        wsetting.setDomStorageEnabled(true);
        webview.setWebChromeClient(new ChromeClient());
        webview.setWebViewClient(new PaperWebViewClient());
        // The same interface class is registered under two names, so page scripts can call either
        // one. Both instances write to the same activity fields. getType always targets
        // GetShareParam.
        webview.addJavascriptInterface(new WebAppInterface(PaperWapActivity.this), "GetShareParam");
        webview.addJavascriptInterface(new WebAppInterface(PaperWapActivity.this), "contact");
        // When the device is offline, nothing is loaded. onPageFinished then never runs, so the
        // share button stays hidden.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            webview.loadUrl(loadUrl);
        }

        // The bottom bar (comment, share, favorite) is shown only for article types "1" to "4".
        // These are the same values that select the analytics events.
        if ("1".equals(articleType) || "2".equals(articleType) || "3".equals(articleType) || "4".equals(articleType)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Page alerts are confirmed at once without showing a dialog, so page scripts keep running.
     * Returning true tells the WebView that the alert was handled.
     */
    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Log.i("PaperWapActivity", "onProgressChanged: " + progress);
            super.onProgressChanged(view, progress);
        }
    }

    private class PaperWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link to a different host is handed to the system viewer. If no start URL exists,
            // isSameHost returns false, so every non-null link goes outside the app. If no app can
            // open it, the error is logged and the navigation is still cancelled.
            if (url != null && !isSameHost(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // A same-host link opens a new instance of this activity when the article id is known.
            // That instance gets only the "url" extra, so it has no article id and its own
            // same-host links load in place. The method returns true in every branch, so the
            // WebView never navigates by itself.
            if (!TextUtils.isEmpty(articleId) && url != null) {
                Intent intent = new Intent(PaperWapActivity.this,
                        PaperWapActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 取消加载动画
            progressLayout.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            Log.i("PaperWapActivity", "onPageFinished: ");
            reLoadJs();

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // showNetworkDialog comes from the base activity. The overlay is hidden so the
            // bottom-bar actions are no longer blocked.
            if (progressLayout != null) {
                showNetworkDialog();
                progressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The overlay is shown at every page start. It also serves as the busy flag that
            // onClick checks before allowing share, comment and favorite actions.
            super.onPageStarted(view, url, favicon);
            // 展示加载动画
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
            case R.id.title_imageView1:
                finish();
                break;
            case R.id.title_right_img:
            case R.id.share_rl:
                // A null articleType becomes "" so the switch on the string does not throw. Types
                // that do not match log no event, but sharing still continues.
                String s = articleType == null ? "" : articleType;
                switch (s) {
                    case "1":
                        MobclickAgent.onEvent(this, "FenXiang_WenDa", "分享问答按钮");
                        break;
                    case "2":
                        MobclickAgent.onEvent(this, "FenXiang_LunWen", "分享论文按钮");
                        break;
                    case "3":
                        MobclickAgent.onEvent(this, "FenXiang_BingLi", "分享病历按钮");
                        break;
                    case "4":
                        MobclickAgent.onEvent(this, "FenXiang_ZiXun", "分享资讯按钮");
                        break;
                }
                // The analytics event above is logged even when the share is then skipped because
                // a page is still loading.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The popup uses the current share fields, which may already hold the title and
                // URL sent by the page.
                SharePop pop = new SharePop(this, shareTitle, shareContent, shareUrl, shareImg, "分享");
                pop.setArticle_id(articleId);
                pop.setType(articleType);
                pop.showAtLocation((View) findViewById(R.id.top_rl), Gravity.BOTTOM,
                        0, 0);
                break;
            case R.id.comment_rl:
            case R.id.comment_btn:
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Opening from the comment button always starts a new top-level comment.
                // articleCommentId is left as it is, but it is ignored while ishuifu is false.
                ishuifu = false;
                commentLy.setVisibility(View.VISIBLE);
                findViewById(R.id.comment_bb_ly).setVisibility(View.VISIBLE);
                commentEt.setFocusable(true);
                commentEt.setFocusableInTouchMode(true);
                commentEt.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) commentEt
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentEt, 0);
                break;
            case R.id.isFavorate_rl:
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // isFavorite 0 sends "1" (favorite). Any other value sends "2" (cancel favorite).
                if (isFavorite == 0) {
                    getArticleStore("1");
                } else {
                    getArticleStore("2");
                }
                break;
            case R.id.comment_send_tx:
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // The text is trimmed, so input made only of whitespace is rejected with a toast.
                String commentValue = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(commentValue)) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ishuifu) {
                    saveCommentReply(commentValue, articleCommentId);
                } else {
                    articleCommentDo(commentValue);
                }
                // The input closes as soon as the request starts. The text is cleared only on
                // success, so after a failure it is still there for a retry.
                commentLy.setVisibility(View.GONE);
                findViewById(R.id.comment_bb_ly).setVisibility(View.GONE);
                hideKeyboard();
                break;
            case R.id.comment_quxiao_tx:
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                hideKeyboard();
                // Cancel clears the typed text, unlike tapping the background.
                commentEt.setText("");
                commentLy.setVisibility(View.GONE);
                findViewById(R.id.comment_bb_ly).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * js方法调用
     *
     * @param elementId 元素id
     * @param type      回传给 processParam 的类型
     * @return 要加载的 javascript 地址
     */
    private String getType(String elementId, int type) {
        // For example, getType("url", 7) builds
        // javascript:window.GetShareParam.processParam(document.getElementById('url').value,7);
        // which calls back into processParam with that element's value. elementId is inserted into
        // the script as is, inside single quotes.
        return "javascript:window.GetShareParam.processParam(document.getElementById('"
                + elementId + "').value," + type + ");";
    }

    /* 进行文章评论 */
    private void articleCommentDo(String content) {
        // The progress dialog is closed in both callbacks. On success the input is cleared and the
        // page's comment_shuaxin function is run to redraw the comments.
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.newCreateApi(DiscoverApi.class)
                .articleCommentDo(articleId, uid, content, articleType, new RetrofitUtils.AbstractContextCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtils.Close(dialog);
                        commentEt.setText("");
                        webview.loadUrl("javascript:window.comment_shuaxin();");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ProgressDialogUtils.Close(dialog);
                    }
                });
    }

    /* 进行文章评论回复接口 */
    private void saveCommentReply(String reply, String commentId) {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        RetrofitUtils.newCreateApi(DiscoverApi.class)
                .saveCommentReply(articleId, uid, reply, commentId, articleType, new RetrofitUtils.AbstractContextCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        ProgressDialogUtils.Close(dialog);
                        commentEt.setText("");
                        webview.loadUrl("javascript:window.comment_shuaxin();");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ProgressDialogUtils.Close(dialog);
                    }
                });
    }

    /* 收藏或取消收藏文章 */
    private void getArticleStore(final String type) {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        // The favorite button is disabled so repeated taps cannot send overlapping requests. Both
        // callbacks enable it again.
        isFavoriteRl.setEnabled(false);
        RetrofitUtils.newCreateApi(DiscoverApi.class)
                .updateFavorite(articleId, uid, type, articleType, new RetrofitUtils.AbstractContextCallback<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        isFavoriteRl.setEnabled(true);
                        ProgressDialogUtils.Close(dialog);
                        // A result other than "success" leaves isFavorite and the icon unchanged.
                        // The button is still enabled again above.
                        if ("success".equals(result)) {
                            if ("1".equals(type)) {// 1收藏,2取消收藏
                                isFavorite = 1;
                                isFavoriteImg.setImageResource(R.drawable.bottom_shoucang2);
                                Toast toast = Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                // The toast's default view is cast to a LinearLayout, and an extra
                                // image is inserted at index 0 so it appears above the message.
                                LinearLayout toastView = (LinearLayout) toast.getView();
                                ImageView imageCodeProject = new ImageView(getApplicationContext());
                                imageCodeProject.setImageResource(R.drawable.toast_top);
                                toastView.addView(imageCodeProject, 0);
                                toast.show();
                                send(true);
                            } else {
                                isFavorite = 0;
                                isFavoriteImg.setImageResource(R.drawable.bottom_shoucang1);
                                Toast toast = Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                LinearLayout toastView = (LinearLayout) toast.getView();
                                ImageView imageCodeProject = new ImageView(getApplicationContext());
                                imageCodeProject.setImageResource(R.drawable.toast_top);
                                toastView.addView(imageCodeProject, 0);
                                toast.show();
                                send(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // When the server reports that the article is already a favorite, the icon
                        // and the broadcast show the favorited state. isFavorite is not changed in
                        // this branch.
                        if (ResultStatus.ARTICLE_STORE_FAVORITE_EXISTS.getCode() == code) {
                            isFavoriteImg.setImageResource(R.drawable.bottom_shoucang2);
                            send(true);
                        }
                        isFavoriteRl.setEnabled(true);
                        ProgressDialogUtils.Close(dialog);
                    }
                });
    }

    /**
     * 通知收藏信息
     */
    private void send(boolean state) {
        // The broadcast carries the article id and the new favorite state as "isShow". It is sent
        // only when type is "bingli" or "wenda". Any other or empty type sends nothing.
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("isShow", state);
        if (!TextUtils.isEmpty(type)) {
            if ("bingli".equals(type)) {
                Util.sendBroadcast(this, 804, intent);
            } else if ("wenda".equals(type)) {
                Util.sendBroadcast(this, 805, intent);
            }
        }
    }

    private void reLoadJs() {
        // This runs after every page finishes and after the page reports the favorite state. It
        // asks the page to report its share URL as type 7.
        webview.loadUrl(getType("url", 7));
    }

    private void hideKeyboard() {
        // The keyboard is left alone when the window's soft input mode is the hidden state. Hiding
        // it needs a focused view to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Bridge methods are called on a WebView background thread, so any view work is posted with
     * runOnUiThread. Types 6 and 7 write the share fields directly from that thread.
     */
    private class WebAppInterface {
        final Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        /* type： 0/1.滚动 webview 4.是否已收藏 6.分享标题 7.分享地址*/
        @JavascriptInterface
        public void processParam(final String param, int type) {

            // A null or empty param is ignored for every type.
            if (!TextUtils.isEmpty(param)) {
                switch (type) {
                    case 4:// 是否已收藏
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(param)) {
                                    try {
                                        // Any non-zero number counts as favorited. A value that is
                                        // not a number leaves both isFavorite and the icon
                                        // unchanged, but reLoadJs still runs.
                                        isFavorite = Integer.valueOf(param);
                                        if (isFavorite == 0) {

                                            isFavoriteImg
                                                    .setImageResource(R.drawable.bottom_shoucang1);
                                        } else {
                                            isFavoriteImg
                                                    .setImageResource(R.drawable.bottom_shoucang2);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    reLoadJs();
                                }
                            }
                        });
                        break;
                    case 0:// 按距底部的位置滚动
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Content height in CSS pixels times the scale gives screen
                                // pixels. If that equals the view height there is nothing to
                                // scroll, so nothing happens.
                                int contentHeight = (int) (webview
                                        .getContentHeight() * webview.getScale());
                                int webHeight = webview.getHeight();
                                if (webHeight != contentHeight) {
                                    int data = 0;
                                    try {
                                        data = Integer.valueOf(param);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    // param is a distance from the bottom in dp, plus a 50 dp
                                    // margin. At density 2 with content 5000 and view 1000: data
                                    // 100 gives 300 px, which is less than 1000, so the view
                                    // scrolls to 4000 (the bottom). Data 600 gives 1300 px, so it
                                    // scrolls to 3700.
                                    if (dip2px(PaperWapActivity.this, data + 50) < webHeight) {
                                        webview.scrollTo(0, contentHeight
                                                - webHeight);
                                    } else {
                                        webview.scrollTo(
                                                0,
                                                contentHeight
                                                        - dip2px(PaperWapActivity.this,
                                                        data + 50));
                                    }
                                }
                            }
                        });

                        break;
                    case 1:// 计算webview 高度
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int contentHeight = (int) (webview
                                        .getContentHeight() * webview.getScale());
                                int webHeight = webview.getHeight();

                                if (webHeight != contentHeight) {
                                    int data = 0;
                                    try {
                                        data = Integer.valueOf(param);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    // param is an offset from the top in dp. If less than one
                                    // screen of content remains below it, the scroll is clamped to
                                    // the bottom. At density 2 with content 3000 and view 1000:
                                    // data 1200 gives 2400, which leaves 600 below, so it scrolls
                                    // to 2000. Data 500 scrolls to 1000.
                                    if (contentHeight
                                            - dip2px(PaperWapActivity.this, data) < webHeight) {
                                        webview.scrollTo(0, contentHeight
                                                - webHeight);
                                    } else {
                                        webview.scrollTo(
                                                0,
                                                dip2px(PaperWapActivity.this,
                                                        data));
                                    }
                                }
                            }
                        });

                        break;
                    case 6:// title
                        // The page's title replaces the share title that came from the intent.
                        shareTitle = param;
                        break;
                    case 7:// url
                        // The value is never empty here because of the outer check. Storing it
                        // reveals the share icon that onPageFinished hid.
                        if (!TextUtils.isEmpty(param))
                            shareUrl = param;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rightBtn.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }

        @JavascriptInterface
        public void replyComment(String id) {
            // Called by the page to answer a specific comment. It stores the comment id, switches
            // to reply mode and opens the same input bar as the comment button.
            final String commentId = id;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    articleCommentId = commentId;
                    ishuifu = true;
                    commentLy.setVisibility(View.VISIBLE);
                    findViewById(R.id.comment_bb_ly).setVisibility(View.VISIBLE);
                    commentEt.setFocusable(true);
                    commentEt.setFocusableInTouchMode(true);
                    commentEt.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) commentEt
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEt, 0);
                }
            });
        }
    }

    /**
     * The hosts are compared without regard to case. The result is false when there is no start
     * URL or when the start URL has no host.
     */
    private boolean isSameHost(String url) {
        String start = getIntent().getStringExtra("url");
        if (start == null) {
            return false;
        }
        String host = Uri.parse(start).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel. For example, 150 dp at density 2.0 is
     * 300.5, which becomes 300.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
