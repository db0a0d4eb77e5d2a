/*
 * Handles single-item QR signing: onCreate has the presenter parse the QR data for the client id
 * and, when content is present, treats that content as one sign data id and asks the presenter to
 * sign it. The signer's reply comes back in signDataCallBack, which stores the user PIN globally,
 * picks the signature to use and asks the presenter to wrap and submit it while a loading dialog
 * shows. The presenter reports the final outcome through onFinish, which packs status, message and
 * any failing unique id into a "signBack" JSON extra. Before finishing, savePin may open
 * RememberActivity under request code 3001, and onActivityResult ends this activity once that
 * screen returns.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.org.bjca.qrcode.sdk.QREntity;
import cn.org.bjca.sdk.core.activity.presenter.SignetPresenter;
import cn.org.bjca.sdk.core.activity.view.MaterialDialog;
import cn.org.bjca.sdk.core.activity.view.SignetView;
import cn.org.bjca.sdk.core.bean.NetBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.bean.SignedBatchBean;
import cn.org.bjca.sdk.core.entity.RequstBean;
import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.ToastUtils;
import cn.org.bjca.sdk.core.values.ConstantValue;
import cn.org.bjca.sdk.core.values.GlobalValue;
import cn.org.bjca.sdk.core.values.UserHint;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码签署逻辑
 * 1.根据二维码获取签署信息
 * 2.签名并提交服务器
 */
public class QrSignActivity extends BaseActivity implements SignetView {

    //加载相关
    private TextView mTvLoading;//显示加载信息
    private FrameLayout mFrameLayout;//View
    /**
     * Progress dialog shown from signDataCallBack and dismissed in onFinish; it is created in
     * onCreate, so both callbacks depend on onCreate having run.
     */
    private ProgressDialog mLoadingDialog;//提交等待

    public MaterialDialog mMaterialDialog = null;

    /**
     * Bound to this activity as its SignetView in onCreate and unbound in onDestroy; it calls back
     * into onFinish.
     */
    private SignetPresenter<SignetView> mPresenter;//签署逻辑处理
    private String mClientId;                      //开发者ID
    private SignedBatchBean mSignedBatchBean;      //签署信息
    private List<String> mUniqueIds;               //唯一ID列表
    private ConstantValue.SignType mSignType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = initRootView();
        setContentView(rootView);

        mLoadingDialog = ToastUtils.createLoadingDialog(this, UserHint.USER_NETWORK_LOAD);
        mPresenter = new SignetPresenter<>(this);
        mPresenter.attachView(this);

        final Intent intent = getIntent();
        mClientId = intent.getStringExtra("clientId");
        // The security engine gets the application context and is initialised before the presenter
        // is asked to parse or sign anything.
        WSecurityEnginePackage.init(this.getApplicationContext());

        //解析二维码数据
        String qrData = intent.getStringExtra("qrData");
        // Parsing goes through the presenter with the client id; when the entity is null or its
        // content is empty, onCreate starts no signing.
        QREntity qrEntity = mPresenter.analyseQRData(mClientId, qrData);

        if (qrEntity != null && !TextUtils.isEmpty(qrEntity.getContent())) {
            String signDataId = qrEntity.getContent();
            RequstBean batchRequstBean = new RequstBean();
            batchRequstBean.setClientId(mClientId);
            batchRequstBean.setDeviceId(DeviceUtils.getDeviceId(this));
            batchRequstBean.setOpenId(CertManager.getCertStrategy(this).getOpenId(this));
            //仅支持单个签署
            List<String> signIDs = new ArrayList<>();
            signIDs.add(signDataId);
            batchRequstBean.setSignDataIdList(signIDs);
            // Only the id itself is handed on; the signer's reply later arrives in
            // signDataCallBack.
            mPresenter.signData(mClientId, signDataId);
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
     * Called by the presenter with the final status; when a failing entity is given, its unique id
     * comes back as a one-element list so the caller knows which item failed. The result is set
     * before savePin runs, so it is already in place if RememberActivity opens and this activity
     * finishes later from onActivityResult.
     */
    @Override
    public void onFinish(String signStatus, String signMsg, SignEntity errorSignEntity) {
        Intent returnData = new Intent();
        ResultBean resultBean = new ResultBean(signStatus, signMsg);
        if (errorSignEntity != null) {
            List<String> uniqueIds = new ArrayList<>();
            uniqueIds.add(errorSignEntity.getUniqueId());
            resultBean.setUniqueIds(uniqueIds);
        }
        returnData.putExtra("signBack", resultBean.toJson());

        setResult(RESULT_OK, returnData);
        mLoadingDialog.dismiss();

        // savePin returns true when it has launched RememberActivity, and finishing then waits for
        // request 3001 to return.
        if (!savePin()) {
            finish();
        }
    }

    @Override
    public void signDataCallBack(ResultEntity entity) {
        // A null entity means the user left the signing screen, which is reported as a cancel.
        if (entity == null) {
            //关闭sdk界面返回
            onFinish("-1", UserHint.USER_SIGN_CANCEL, null);
            return;
        }
        // Any status other than "0000" is reported as "-1" with the signer's message.
        if (!entity.getStatus().equals("0000")) {
            //信e签error
            onFinish("-1", entity.getMsg(), null);
            return;
        }
        String userPin = entity.getUserPin();
        // The PIN is kept globally so RememberActivity can store it later if the user chooses to.
        GlobalValue.getIntance().setUserPin(userPin);
        String businessId = entity.getSignId();
        String signP1Data = entity.getSignData();
        List<SignDataReturnInfo> signDatas = entity.getSignDatas();
        // When per-item signatures exist, the first one replaces getSignData; with a null or empty
        // list the combined value is used as is.
        if (signDatas != null && signDatas.size() > 0) {
            signP1Data = signDatas.get(0).getSignature();
        }
        // The dialog stays up until the presenter reports back through onFinish.
        mLoadingDialog.show();
        mPresenter.signP7Data(null, businessId, signP1Data);
    }

    /**
     * Runs when a screen this activity launched closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3001 is the request code savePin uses, so returning from RememberActivity, which always
        // reports RESULT_OK, ends this activity with the result onFinish already set.
        if (requestCode == 3001) {
            finish();
        }
        // A cancel from a launched screen replaces any earlier result with RESULT_CANCELED and no
        // data.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding here stops the presenter from calling back into a destroyed view.
        mPresenter.detachView();
    }

    @Override
    public void showPINDialog(final String businessId, final String signP1Data) {
    }

    private void signSuccess(Message message) {
        //成功返回
        mLoadingDialog.dismiss();
        Intent intent = new Intent();
        NetBean netBean = (NetBean) message.obj;

        ResultBean resultBean = new ResultBean(netBean.getStatus(), netBean.getMessage());
        resultBean.setClientId(mSignedBatchBean.getClientId());
        resultBean.setUniqueIds(mUniqueIds);
        intent.putExtra("signBack", resultBean.toJson());
        setResult(RESULT_OK, intent);
        if (!savePin()) {
            finish();
        }
    }

    /**
     * Opens RememberActivity only when GlobalValue says the PIN should be remembered; the boolean
     * tells callers whether finishing must wait for that screen.
     */
    private boolean savePin() {
        if (GlobalValue.getIntance().shouldRememberPin()) {
            Intent rememberIntent = new Intent(this, RememberActivity.class);
            startActivityForResult(rememberIntent, 3001);
            return true;
        }
        return false;
    }

}
