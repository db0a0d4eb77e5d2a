/*
 * The activity's whole UI is one WebView, and one CertPresenter serves as both its presenter and
 * the target of the JS bridge. The pages open on the tab given by the starting Intent. Answers
 * travel one way: the presenter or a callback fills a JsResultEntity, and callBackJsCarryParams
 * turns it into JSON and runs it in the page on the UI thread. Signet results from registration
 * and recovery land in certArrived, which either hands a success to the presenter or reports a
 * failure to the pages at once.
 */
package cn.org.bjca.sdk.core.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.sdk.core.activity.js.JSInterface;
import cn.org.bjca.sdk.core.activity.presenter.CertPresenter;
import cn.org.bjca.sdk.core.activity.view.CertView;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.GlobalValue;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.Gson;

/**
 * The certificate pages of the doctor certificate service (download or recover the certificate, the handwritten
 * stamp, the certificate's details) in a WebView. The pages call the bridge JSInterface as "android"; each answer
 * goes back to them as callBackJsCarryParams(json). Downloading and recovering a certificate run on the signet
 * screen, whose result comes back here (regiestCallBack, findBackUserCallBack).
 */
public class CertMainActivity extends BaseActivity implements CertView {

    /** Page of the pages to open first (extra "indexpage", 0..3). */
    private int indexPage;
    /**
     * Created in onCreate and touched only through runOnUiThread once the pages are running.
     */
    private WebView webView;
    private CertPresenter<CertView> presenter;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        // Script must be on both for the bridge and for the javascript: URLs that
        // callBackJsCarryParams loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps pages the WebView navigates to inside this WebView instead
        // of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        presenter = new CertPresenter<CertView>(this);
        // The presenter gets its view before the bridge is added and the page loads, so calls from
        // the pages find it attached.
        presenter.attachView(this);
        webView.addJavascriptInterface(new JSInterface(this, presenter), "android");
        indexPage = getIntent().getIntExtra("indexpage", 0);
        // With indexpage 2 the query reads ?indexpage=2&clientId= followed by the client id; a
        // missing extra gives 0.
        webView.loadUrl(DoctorUrl.getInstance(this).getDoctorPage() + "?indexpage=" + indexPage
                + "&clientId=" + GlobalValue.getIntance().getClientId());
    }

    /** Loads the pages again (the bridge's reloadData). */
    public void reloadPage() {
        // Bridge methods run off the main thread, and a WebView may only be touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    public void callBackJsCarryParams(JsResultEntity resultEntity) {
        // Gson writes only the fields that are set, plus businessId (0 when unset), and the JSON
        // object is pasted in as the function's argument.
        final String json = new Gson().toJson(resultEntity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:callBackJsCarryParams(" + json + ")");
            }
        });
    }

    /** A certificate downloaded on the signet screen: kept and the device bound (101). */
    @Override
    public void regiestCallBack(ResultEntity entity) {
        certArrived(entity, 101);
    }

    /** A certificate recovered on the signet screen: kept and the device bound (102). */
    @Override
    public void findBackUserCallBack(ResultEntity entity) {
        certArrived(entity, 102);
    }

    private void certArrived(ResultEntity entity, int businessId) {
        JsResultEntity result = new JsResultEntity();
        // A null status counts as failure too. On success the still-empty result goes to the
        // presenter with the signet entity and businessId, and the pages are not answered here.
        if ("0000".equals(entity.getStatus())) {
            presenter.saveCertInfo(result, entity, businessId);
        } else {
            result.setBusinessId(businessId);
            // "-1" tells the pages the signet step failed; the signet message is passed on
            // unchanged.
            result.setStatus("-1");
            result.setMessage(entity.getMsg());
            callBackJsCarryParams(result);
        }
    }

    /** The pages sign nothing. */
    @Override
    public void signDataCallBack(ResultEntity entity) {
    }

    @Override
    protected void onDestroy() {
        // Undoes the attachView from onCreate before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }
}
