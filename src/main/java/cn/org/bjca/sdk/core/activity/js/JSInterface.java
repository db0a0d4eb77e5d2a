/*
 * Bridges a WebView page to native certificate and signature handling. Each method exposed to
 * JavaScript does one of two things. It may build a JsResultEntity with a fixed business id and
 * status and send it back at once through the presenter's view via callBackJsCarryParams. Or it
 * forwards the page's JSON to the presenter or its SignProvider, which reply later through the
 * same view. Incoming JSON becomes a BusinessEntity through getJsParams, and every call shares the
 * activity and presenter given at construction.
 */
package cn.org.bjca.sdk.core.activity.js;

import android.webkit.JavascriptInterface;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.presenter.CertPresenter;
import cn.org.bjca.sdk.core.activity.view.CertView;
import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 提供 Javascript与 Android 交互接口
 */
public final class JSInterface {
    /**
     * Host activity. It serves as the Context for storage lookups and is the target of the reload
     * and finish calls.
     */
    private CertMainActivity mContext;
    /**
     * Supplies both the SignProvider and the view that receives every reply. Methods that call
     * getMvpView dispatch without a null check, so a view must be attached beforehand.
     */
    private CertPresenter<CertView> presenter;

    public JSInterface(CertMainActivity context, CertPresenter<CertView> presenter) {
        this.mContext = context;
        this.presenter = presenter;
    }

    /**
     * 将前端传入的手写签名图片和签名数据存入本地
     *
     * @param json stamp，stampPic
     */
    @JavascriptInterface
    public void saveHandSign(String json) {
        // For malformed JSON getJsParams yields null, and saveStamp then replies with status "-1"
        // and an empty-signature message instead of storing anything.
        BusinessEntity businessEntity = getJsParams(json);
        presenter.saveStamp(businessEntity);
    }

    @JavascriptInterface
    public void getStamp() {
        JsResultEntity callbackEntity = new JsResultEntity();
        // Business id 104 is set in both branches so the page can match the reply. A stored stamp
        // yields status "0" with its picture, otherwise "-1" with a message.
        boolean flag = StampChecker.hasStamp(mContext);
        callbackEntity.setBusinessId(104);
        if (flag) {
            String stampPic = StampChecker.getStampPic(mContext);
            callbackEntity.setStatus("0");
            callbackEntity.setStampPic(stampPic);
        } else {
            callbackEntity.setStatus("-1");
            callbackEntity.setMessage("手写签名为空！");
        }
        presenter.getMvpView().callBackJsCarryParams(callbackEntity);
    }

    /**
     * 下载证书
     *
     * @param json 前端传入的业务参数
     */
    @JavascriptInterface
    public void downloadCert(String json) {
        BusinessEntity businessEntity = getJsParams(json);
        // Cert style is set to 1 and the provider is re-fetched through refresh before register
        // runs. The registration therefore goes to the provider obtained after the style change;
        // genKeyPair follows the same order with style 0.
        DataStoreManager.setCertStyle(mContext, 1);
        presenter.refresh();
        presenter.getCertModel().register(mContext, businessEntity);
    }

    @JavascriptInterface
    public void recoverCert(String json) {
        // Same order as downloadCert, ending in findBackUser instead of register.
        BusinessEntity businessEntity = getJsParams(json);
        DataStoreManager.setCertStyle(mContext, 1);
        presenter.refresh();
        presenter.getCertModel().findBackUser(mContext, businessEntity);
    }

    /**
     * 重新加载页面
     */
    @JavascriptInterface
    public void reloadData() {
        mContext.reloadPage();
    }

    /**
     *--------------
     * 前端结束流程
     * --------------
     */
    @JavascriptInterface
    public void exitSdk() {
        mContext.finish();
    }

    @JavascriptInterface
    public void showMsg(String msg) {
        ToastUtils.show(mContext, msg);
    }

    /**
     * ---------------
     * 获取本地存储的用户相关信息
     * ---------------
     */
    @JavascriptInterface
    public void getClientInfo() {
        // Replies under id 105 with only the app id from CertManager, and the status is always
        // "0".
        String clientId = CertManager.getAppId();
        JsResultEntity callbackEntity = new JsResultEntity();
        callbackEntity.setBusinessId(105);
        callbackEntity.setStatus("0");
        callbackEntity.setMessage("操作成功");
        callbackEntity.setClientId(clientId);
        presenter.getMvpView().callBackJsCarryParams(callbackEntity);
    }

    /**
     * 获取本地存储的证书信息回调前端方法
     */
    @JavascriptInterface
    public void getUserInfo() {
        String clientId = CertManager.getAppId();
        JsResultEntity callbackEntity = new JsResultEntity();
        callbackEntity.setBusinessId(100);
        callbackEntity.setStatus("0");
        callbackEntity.setMessage("操作成功");
        String openId = "";
        boolean flag = false;
        // When no provider is available, openId stays empty and the certificate flag stays false.
        SignProvider model = presenter.getCertModel();
        if (model != null) {
            openId = model.getOpenId(mContext);
            flag = model.hasCert(mContext);
        }
        String appid = DataStoreManager.getMsspId(mContext);
        String msspid = DataStoreManager.getAppId(mContext);
        callbackEntity.setOpenId(openId);
        callbackEntity.setMsspId(appid);
        callbackEntity.setMsspAppId(msspid);
        callbackEntity.setClientId(clientId);
        // Envsn is filled only when the provider reports a certificate; otherwise it is left unset
        // on the reply.
        if (flag) {
            callbackEntity.setEnvsn("1");
        }
        presenter.getMvpView().callBackJsCarryParams(callbackEntity);
    }

    /**
     * ---------------
     * 证书管理
     * ---------------
     */
    @JavascriptInterface
    public void genKeyPair(String json) {
        // The presenter stores cert style 0, refreshes the provider and sends the key-generation
        // result itself.
        presenter.genKeyPair(json);
    }

    @JavascriptInterface
    public void saveCert(String json) {
        presenter.saveCert(json);
    }

    /**
     * 存cookie
     */
    @JavascriptInterface
    public void saveCookie(String cookie) {
        JsResultEntity callbackEntity = new JsResultEntity();
        callbackEntity.setBusinessId(108);
        // Status follows setCookie's return, "0" when stored and "-1" otherwise, under reply id
        // 108.
        boolean flag = DataStoreManager.setCookie(mContext, cookie);
        if (flag) {
            callbackEntity.setStatus("0");
        } else {
            callbackEntity.setStatus("-1");
        }
        callbackEntity.setMessage("操作成功");
        presenter.getMvpView().callBackJsCarryParams(callbackEntity);
    }

    /**
     * 获取cookie
     */
    @JavascriptInterface
    public void getCookie() {
        JsResultEntity callbackEntity = new JsResultEntity();
        callbackEntity.setBusinessId(109);
        callbackEntity.setStatus("0");
        // Returns whatever cookie saveCookie last stored, in the data field under id 109.
        String cookie = DataStoreManager.getCookie(mContext);
        callbackEntity.setData(cookie);
        callbackEntity.setMessage("操作成功");
        presenter.getMvpView().callBackJsCarryParams(callbackEntity);
    }

    /**
     * 获取前端提供的参数，转为业务参数类
     *
     * @param params 前端传入的json字符串
     * @return 业务参数实体，解析失败时为null
     * @see BusinessEntity
     */
    protected BusinessEntity getJsParams(String params) {
        BusinessEntity json = null;
        // Only JsonSyntaxException is caught. The raw input is logged so a bad payload can be
        // traced, and the caller receives null.
        Gson gson = new Gson();
        try {
            json = gson.fromJson(params, BusinessEntity.class);
        } catch (JsonSyntaxException e) {
            LogUtils.printError("将json字符串转换成业务参数实体对象异常：" + params + "\n", e);
            json = null;
        }
        return json;
    }
}
