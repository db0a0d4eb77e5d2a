/*
 * Runs a QR-code authorization: onCreate parses the QR text from the launching intent, keeps its
 * uuid and hands its data to the certificate strategy for signing, whose answer arrives later in
 * signDataCallBack. When exactly one signature comes back and there is no combined sign value, the
 * callback builds an authorization request from the uuid, that signature, the user certificate,
 * open id and device id, and posts it. The network listener turns the reply into a status and
 * message. Every path ends in close, so the caller always gets RESULT_OK and must read the real
 * outcome from the "oauthBack" JSON extra.
 */
package cn.org.bjca.sdk.core.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.org.bjca.qrcode.sdk.QREntity;
import cn.org.bjca.qrcode.sdk.QRUtils;
import cn.org.bjca.sdk.core.activity.view.MaterialDialog;
import cn.org.bjca.sdk.core.bean.NetBean;
import cn.org.bjca.sdk.core.bean.OAuthRequestBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.provider.HttpRequestManager;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.UserHint;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * 扫码签署OAuth逻辑
 */
public class QrOAuthActivity extends BaseActivity {

    //加载相关
    private TextView mTvLoading;//显示加载信息
    /**
     * Root container built by initRootView; mTvLoading is its only child, and nothing in this
     * class makes it visible.
     */
    private FrameLayout mFrameLayout;//View

    public MaterialDialog mMaterialDialog = null;
    /**
     * Uuid from the parsed QR entity, echoed back in the authorization request; it is only used
     * after onCreate has set it, because a failed parse closes before any signing starts.
     */
    private String mUuId;
    private String mClientId;
    private String pin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = initRootView();
        setContentView(rootView);

        //获取二维码数据
        String qrText = getIntent().getStringExtra("qrText");
        QREntity qrEntity = null;
        try {
            // Parse errors are logged and swallowed, so a malformed code falls through to the null
            // check below instead of crashing the activity.
            qrEntity = QRUtils.analyzeQR(qrText);
        } catch (Exception e) {
            LogUtils.logException("QrOAuthActivity", e);
        }

        // Needs both an entity and non-empty data; a code that parses but carries no data gets the
        // same "-1" parse-failure result.
        if (qrEntity != null && !TextUtils.isEmpty(qrEntity.getData())) {
            mUuId = qrEntity.getUuid();
            // Signing is asynchronous and its result arrives in signDataCallBack, so nothing after
            // this call may rely on a signature.
            CertManager.getCertStrategy(this).
                    signData(this, qrEntity.getData());
        } else {
            close("-1", "二维码解析失败");
        }
    }

    private FrameLayout initRootView() {
        //创建RootView
        mFrameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams frameParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.setLayoutParams(frameParams);
        //信息显示
        mTvLoading = new TextView(this);
        mTvLoading.setText(UserHint.USER_NETWORK_LOAD);
        mTvLoading.setBackgroundColor(Color.WHITE);
        mTvLoading.setVisibility(View.GONE);
        mTvLoading.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER;
        mFrameLayout.addView(mTvLoading, textParams);

        return mFrameLayout;
    }

    /**
     * Entry point for the signer's result; every branch here, including both network callbacks,
     * ends in close.
     */
    @Override
    public void signDataCallBack(ResultEntity resultEntity) {
        // A null entity is how the signing screen reports that the user left it, so it maps to a
        // cancel result.
        if (resultEntity == null) {
            //关闭sdk界面返回
            close("-1", UserHint.USER_SIGN_CANCEL);
            return;
        }
        // Any status other than "0000" is passed back as "-1" together with the signer's own
        // message.
        if (!resultEntity.getStatus().equals("0000")) {
            //信e签error
            close("-1", resultEntity.getMsg());
            return;
        }
        resultEntity.getSignId();
        String signData = resultEntity.getSignData();
        List<SignDataReturnInfo> signDatas = resultEntity.getSignDatas();
        // Only the single-signature form is accepted: exactly one entry in getSignDatas and an
        // empty getSignData; for example, two entries, or one entry plus a combined value, both
        // fall to the OAUTH_SIGN_FAILURE branch.
        if (signDatas != null && signDatas.size() == 1
                && TextUtils.isEmpty(signData)) {
            SignProvider certStrategy = CertManager.getCertStrategy(this);
            // The raw signature of that one entry is sent as signData, alongside the certificate
            // the server needs to check it.
            String signP1 = signDatas.get(0).getSignature();

            OAuthRequestBean oAuthRequestBean = new OAuthRequestBean();
            oAuthRequestBean.setUuid(mUuId);

            String userCert = certStrategy.getCert(this);
            String openId = certStrategy.getOpenId(this);
            String deviceId = DeviceUtils.getDeviceId(this);

            oAuthRequestBean.setUserCert(userCert);
            oAuthRequestBean.setSignData(signP1);
            oAuthRequestBean.setOpenId(openId);
            oAuthRequestBean.setDeviceId(deviceId);
            String url = DoctorUrl.getInstance(this).getOAuthToken();

            // The screen stays open with no result set until one of these listener callbacks calls
            // close.
            HttpRequestManager.getInstance().request(url, oAuthRequestBean,
                    new HttpResultListener() {
                        @Override
                        public void onSuccess(HttpResultEntity response) {
                            String result = response.getContent();
                            NetBean mNetBean = null;
                            try {
                                // A body that is not valid JSON is logged and leaves mNetBean
                                // null, which the branch below reports as OAUTH_FAILURE.
                                mNetBean = new Gson().fromJson(result, NetBean.class);
                            } catch (JsonSyntaxException e) {
                                LogUtils.logException("submitQrOAuthSign()", e);
                            }
                            // There are three outcomes: a bean passing check() returns "0" with
                            // the server message, an unparseable body returns "-1", and a parsed
                            // bean that fails check passes the server's own status and message
                            // through unchanged.
                            if (mNetBean != null && mNetBean.check()) {
                                //授权成功
                                close("0", mNetBean.getMessage());
                            } else if (mNetBean == null) {
                                close("-1", UserHint.OAUTH_FAILURE);
                            } else {
                                close(mNetBean.getStatus(),
                                        mNetBean.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(HttpResultEntity response) {
                            // The HTTP status becomes the result status string; a 500 reply, for
                            // example, yields status "500" with the generic network error hint.
                            close(String.valueOf(response.getStatus()),
                                    UserHint.NETWORK_ERROR);
                        }
                    });
        } else {
            close("-1", UserHint.OAUTH_SIGN_FAILURE);
        }
    }

    /**
     * Only cancellations are handled; any other result leaves the screen waiting for
     * signDataCallBack.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            close("-1", "操作取消");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every exit funnels through here with RESULT_OK; the outcome travels as the JSON of a
     * ResultBean holding status and message under "oauthBack", e.g. "0" on success or "-1" with a
     * hint on failure.
     */
    private void close(String status, String message) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);

        ResultBean resultBean = new ResultBean(status, message);
        intent.putExtra("oauthBack", resultBean.toJson());
        finish();
    }
}
