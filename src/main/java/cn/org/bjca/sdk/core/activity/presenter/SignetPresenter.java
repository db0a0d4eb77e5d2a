/*
 * Drives a signing screen: a SignetView reports every outcome through onFinish("0" or "-1",
 * message, result), while the work goes to the certificate strategy, RecipeManager and the WSecX
 * engine. attachView must run before any other call, since it sets both the strategy and the view
 * that later calls and callbacks use. signData fetches and caches a recipe, then divisonSignType
 * picks a path by certificate style: it asks for a PIN, decrypts a stored one and calls
 * signP7Data, or hands off to the strategy. Batch signing posts Handler messages 1005 (group id)
 * and 1007 (upload accepted) instead of calling onFinish on success.
 */
package cn.org.bjca.sdk.core.activity.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.org.bjca.qrcode.sdk.QREntity;
import cn.org.bjca.qrcode.sdk.QRUtils;
import cn.org.bjca.sdk.core.activity.view.SignetView;
import cn.org.bjca.sdk.core.bean.NetBean;
import cn.org.bjca.sdk.core.bean.SignedBatchBean;
import cn.org.bjca.sdk.core.entity.CallBackEntity;
import cn.org.bjca.sdk.core.entity.DataEntity;
import cn.org.bjca.sdk.core.entity.RecipeResultEntity;
import cn.org.bjca.sdk.core.entity.RequstBean;
import cn.org.bjca.sdk.core.entity.SignEntity;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.RecipeManager;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.manage.provider.SignetProvider;
import cn.org.bjca.sdk.core.utils.CryptoUtils;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.utils.ToastUtils;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.UserHint;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Presenter bound to one view type; holds no state across sessions besides the context, strategy
 * and view.
 */
public class SignetPresenter<V extends SignetView> implements Presenter<V> {

    /**
     * Context given at construction, used for every store, manager and strategy lookup.
     */
    private Context mContext;
    /**
     * Prefix for network failure messages; the HTTP status is appended, so status 500 yields the
     * prefix followed by "500".
     */
    private static String NETWORK_NOT＿ACCESS="访问服务端返回状态:";


    /**
     * Certificate strategy chosen by CertManager in attachView; divisonSignType (style 1) and
     * signP7Data (style 1) call it, and detachView clears it.
     */
    private SignProvider model;

    /**
     * Receiver of all results; null before attachView and after detachView.
     */
    private V mMvpView;

    public SignetPresenter(Context context) {
        mContext = context;
    }

    /**
     * Resolves the strategy at attach time, so a change in stored certificate settings is seen
     * only on the next attach.
     */
    @Override
    public void attachView(V mvpView) {
        //通过标识获取证书策略
        model = CertManager.getCertStrategy(mContext);
        mMvpView = mvpView;
    }

    /**
     * Drops both references set by attachView.
     */
    @Override
    public void detachView() {
        model = null;
        mMvpView = null;
    }


    /**
     * Checks format, verifies the signature, and accepts only template "c"; each rejection calls
     * onFinish("-1", hint) and returns null, so a null return always means the view was already
     * told.
     */
    public QREntity analyseQRData(String AppID, String qrData) {

        try {
            //校验二维码格式是否正确
            boolean bRet = QRUtils.verifyQRFormat(qrData);
            if (!bRet) {
                mMvpView.onFinish("-1", UserHint.USER_QRCODE_FORMAT, null);
                return null;
            }
            //初始化二维码
            QRUtils.initQR(qrData);
            //解析二维码数据
            QREntity qreEntity = QRUtils.analyzeQR(qrData);
            //校验签名
            byte[] originalData = qreEntity.getOriData().toString().getBytes("UTF-8");
            byte[] signData = Base64.decode(qreEntity.getSigned_data());
            // Verifies the decoded signature over originalData with the certificate text embedded
            // here as the signer; a false result rejects the code.
            boolean verifyResData = WSecurityEnginePackage.constainer.loadWSecXAppInterface().verifySignedData("MIIE7zCCA9egAwIBAgIKQAAAAAAAABUhEzANBgkqhkiG9w0BAQUFADBSMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjAeFw0xMjEyMTExNjAwMDBaFw0xNzEyMTIxNTU5NTlaMD0xCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARVQU1TMQ0wCwYDVQQLDARVQU1TMRAwDgYDVQQDDAdVQU1TUlNBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsLnkJaVr5hdNlqPNhU+YW4LctrwuDCeUb+GHSPNd/g83nNGibYWqNmYgyVw2jZPTDNrZDw/piWhPsV9iWY0Ie6zuUbrKRQEWBEuQxXhEoRv92nw1BWzd7vvOk63Xss7iWqLn8PvE6a4OJC90mWPDQFfiLl49SYbK5QvfD5lY5TQIDAQABo4ICXjCCAlowHwYDVR0jBBgwFoAU+7fUVhdYjCN91fhCAdTtd5tX6+kwDAYDVR0PBAUDAwf4ADArBgNVHRAEJDAigA8yMDEyMTIxMjAwMDAwMFqBDzIwMTcxMjEyMjM1OTU5WjAJBgNVHRMEAjAAMIGvBgNVHR8EgacwgaQwbaBroGmkZzBlMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjERMA8GA1UEAxMIY2E0Y3JsMjMwM6AxoC+GLWh0dHA6Ly9sZGFwLmJqY2Eub3JnLmNuL2NybC9wdGNhL2NhNGNybDIzLmNybDARBglghkgBhvhCAQEEBAMCAP8wKgYLYIZIAWUDAgEwCQoEG2h0dHA6Ly9iamNhLm9yZy5jbi9iamNhLmNydDAMBgUqVgsHCQQDSkoxMA8GCGCGSAGG+EQCBANKSjEwGwYIKlaGSAGBMAEEDzAxMTAwMDEwMDA0MzA4MjARBgYqVgsHAQgEBzUwQ0BKSjEwgbAGA1UdIASBqDCBpTA1BgkqgRwBxTiBFQEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwNQYJKoEcAcU4gRUCMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuYmpjYS5vcmcuY24vY3BzMDUGCSqBHAHFOIEVAzAoMCYGCCsGAQUFBwIBFhpodHRwOi8vd3d3LmJqY2Eub3JnLmNuL2NwczANBgkqhkiG9w0BAQUFAAOCAQEAbBuZBS/FvQfCXTwJTjUTjPrph+U7Uo00kLu0n412w340Be4luGpR/9lYvtKrEJ1baRbNdaeC2LVFuxaHaNrYeMESu2HEX3Duu1AuZGK25OpydS4cdGv42FaGlodBTAxQC8prJsCUP/fAhHRDul1tMV9VwZfj/3paPZz88Honz6MY0NvnFDUD8ufdlqqOZc8bv+buDR4fvll8UeJwMA573feYA85SZauamSsUwKT/QWYlBvqJrw5eKcQLS+lNjssM9AQ4vFpG8cY0JE7xoQugf7gNO3xJUAjkslcFzGpuwi1GrJuchsrnXO/bGAl5bAuR7E0b3/6hDOruQCR6l1A3/g==", originalData, signData, false);
            if (!verifyResData) {
                mMvpView.onFinish("-1", UserHint.USER_QRCODE_SIGN, null);
                return null;
            }
            //getTemplateId
            String tid = QRUtils.getTemplateId(qrData);

            // Only template id "c" passes; the QR data is parsed again and that fresh entity is
            // returned.
            if (tid.equals("c")) {
                QREntity entity = QRUtils.analyzeQR(qrData);
                Object o = entity.getContent();
                return entity;
            } else {
                mMvpView.onFinish("-1", UserHint.USER_QRCODE_TEMPLET, null);
                return null;
            }
        } catch (Exception e) {
            LogUtils.error("解析二维码签名出错：",e);
            mMvpView.onFinish("-1", e.getMessage(), null);
            return null;
        }
    }

    /**
     * 支持p7签名
     *
     * @param pin
     * @param base64
     * @param signedData
     */
    public void signP7Data(String pin, final String base64,final String signedData) {

        // Looks up the recipe cached by signData through RecipeManager.cacheRecipe; its body
        // supplies the unique id sent with the signature.
        final RecipeResultEntity.RecipeEntity recipe = RecipeManager.getCachedRecipe(base64);

        WSecXAppInterface apiInterface = WSecurityEnginePackage.constainer.loadWSecXAppInterface();
        // Without the engine interface nothing can be signed, so the view gets "-1" and no
        // submission happens.
        if (apiInterface == null) {
            mMvpView.onFinish("-1","接口初始化异常",null);
            return;
        }

        // The signedData argument is Base64 text; its decoded bytes are the data signed as PKCS#7.
        byte[] userCert = Base64.decode(signedData);
        String signedResult = "";
        int device = DataStoreManager.getCertStyle(mContext);
        // Style 0 signs with the local container after a PIN check, style 1 with the strategy's
        // certificate; any other style leaves signedResult as the empty string and that is what
        // gets submitted.
        switch (device) {
            case 0:
                //校验口令
                if (CryptoUtils.verifyPassword(pin) != 0) {
                    mMvpView.onFinish("-1", "口令输入错误！", null);
                    return;
                }
                //获取容器
                WSecurityEnginePackage.getConstainer().getContainerList();
                signedResult = apiInterface.signSignedDataPkcs7(userCert, false, true);
                break;
            case 1:
                signedResult = apiInterface.signSignedDataPkcs7(userCert, model.getCert(mContext), 1);

                break;
        }

        // The entity sent to the server is also the one passed to onFinish on success, so the
        // stamp set below reaches the view.
        SignEntity signEntity = new SignEntity();
        signEntity.setUniqueId(recipe.getBody().getUniqueId());
        signEntity.setSignedData(signedResult);

        // Submits the signature; success with a passing check reports "0", a failing check or HTTP
        // failure reports "-1".
        RecipeManager.submitSignature(mContext, recipe, signEntity, new HttpResultListener() {
            @Override
            public void onSuccess(HttpResultEntity result) {
                Gson gson = new Gson();
                CallBackEntity callBackEntity = gson.fromJson(result.getContent(), CallBackEntity.class);
                if (callBackEntity.check()){
                    DataEntity dataEntity = callBackEntity.getData();
                    // A response with no data still counts as success, but the entity carries no
                    // stamp.
                    if (dataEntity == null){
                        mMvpView.onFinish("0",callBackEntity.getMessage(),signEntity);
                        return;
                    }
                    // Stamp type "1" takes the server's signed stamp, "0" the locally stored stamp
                    // value; any other type leaves the stamp unset.
                    String stampType = dataEntity.getStampType();
                    if(stampType.equals("1")){
                        signEntity.setStamp(dataEntity.getStampSigned());
                    }else if(stampType.equals("0")){
                        signEntity.setStamp(StampChecker.getStampValue(mContext));
                    }
                    mMvpView.onFinish("0",callBackEntity.getMessage(),signEntity);

                }else{
                    mMvpView.onFinish("-1", callBackEntity.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpResultEntity result) {
                // Example: status 404 gives the prefix plus "404" as the failure message.
                String s = NETWORK_NOT＿ACCESS+result.getStatus();
                mMvpView.onFinish("-1",s,null);

            }
        });
    }

    /**
     * 获取Sign_id
     *
     * @param requstBean
     */
    public void getSignIdForBatch(RequstBean requstBean, Handler handler) {

        // Requests a business group id for a batch; success is delivered through the handler, not
        // onFinish.
        RecipeManager.batchSign(mContext, requstBean, new HttpResultListener() {
            @Override
            public void onSuccess(HttpResultEntity result) {
                Gson gson = new Gson();
                NetBean netBean = null;
                try {
                    // Unparseable JSON is logged and reported as a failure instead of propagating
                    // out of the callback.
                    netBean = gson.fromJson(result.getContent(), NetBean.class);
                } catch (Exception e) {
                    LogUtils.error("getSignIdForBatch()",e);
                    mMvpView.onFinish("-1", "获取签名流水失败！", null);
                    return;
                }
                // On a passing check the group id travels as message.obj with what 1005 for the
                // caller's handler to continue the batch.
                if (netBean.check()) {
                    String signId = netBean.getData().getBusinessGroupId();
                    Message message = Message.obtain();
                    message.what = 1005;
                    message.obj = signId;
                    handler.sendMessage(message);
                } else {
                    mMvpView.onFinish("-1", netBean.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpResultEntity result) {
                int status = result.getStatus();
                String s = NETWORK_NOT＿ACCESS+status;
                mMvpView.onFinish("-1", s, null);
            }
        });

    }

    /**
     * 批量签名并提交服务端，成功时通过handler通知，失败时回调onFinish()
     *
     * @param context
     * @param clientId
     * @param signInfoList
     * @param handler
     */
    public SignedBatchBean signBatchP7AndSubmit(final Context context, final String clientId, final List<SignDataReturnInfo> signInfoList, final Handler handler) {

        // The cast requires the current strategy to be a SignetProvider; any other strategy throws
        // ClassCastException here.
        SignetProvider signetProvider = (SignetProvider)CertManager.getCertStrategy(context);
        // The strategy signs every entry of signInfoList and returns the bean to upload; the
        // handler is passed along to it.
        SignedBatchBean signedBatchBean = signetProvider.signBatch(context, signInfoList, handler);

        String signedBatchUrl = DoctorUrl.getInstance(context).verifyBatchSignedDatas();

        // clientId must be set before upload so the server receives it with the signed batch.
        signedBatchBean.setClientId(clientId);
        signetProvider.uploadSignedBatch(signedBatchUrl, signedBatchBean, new HttpResultListener() {
            @Override
            public void onSuccess(HttpResultEntity result) {
                String content = result.getContent();
                Gson gson = new Gson();
                NetBean netBean = null;
                try {
                    netBean = gson.fromJson(content, NetBean.class);
                } catch (Exception e) {
                    LogUtils.error("getSignIdForBatch()",e);
                    mMvpView.onFinish("-1", "提交服务端签名结果失败!", null);
                    return;
                }
                // Accepted uploads post what 1007 with the parsed NetBean as obj; rejections go to
                // onFinish with the server message.
                if (netBean.check()) {
                    Message msg = Message.obtain();
                    msg.obj = netBean;
                    Bundle bundle = new Bundle();
                    // Only ArrayList and LinkedList are recognised as Serializable list types for
                    // the bundle; other List types are not put in it.
                    if (signInfoList instanceof ArrayList) {
                        ArrayList signInfoArray = (ArrayList) signInfoList;
                        bundle.putSerializable("signedList", signInfoArray);
                    } else if (signInfoList instanceof LinkedList) {
                        LinkedList signInfoLink = (LinkedList) signInfoList;
                        bundle.putSerializable("signedList", signInfoLink);
                    }
                    msg.what = 1007;
                    handler.sendMessage(msg);

                } else {
                    mMvpView.onFinish("-1", netBean.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpResultEntity result) {
                int status = result.getStatus();
                String s = NETWORK_NOT＿ACCESS+status;
                mMvpView.onFinish("-1", s, null);
            }
        });

        // Returns the same bean that was uploaded, already carrying clientId.
        return signedBatchBean;

    }

    /**
     * Entry point for single signing: queries the recipe by business id and safe code, caches it,
     * then chooses the signing path.
     */
    public void signData(String businesId, String safeCode){

        RecipeManager.queryRecipeInfo(mContext, businesId, safeCode, new HttpResultListener() {
            @Override
            public void onSuccess(HttpResultEntity result) {

                Gson gson = new Gson();

                RecipeResultEntity entity = gson.fromJson(result.getContent(), RecipeResultEntity.class);

                if(entity.isOK()){
                    // The sign business id is passed as both arguments, so it serves as the recipe
                    // cache key in signP7Data and as the data to sign.
                    String bizId = entity.getData().getBody().getSignBusinessId();
                    RecipeManager.cacheRecipe(entity.getData());
                    divisonSignType(bizId, bizId);
                }else{
                    mMvpView.onFinish("-1", entity.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpResultEntity result) {
                int status = result.getStatus();
                String s = NETWORK_NOT＿ACCESS+status;
                mMvpView.onFinish("-1", s, null);
            }
        });
    }

    /**
     * Routes by stored certificate style; styles other than 0 and 1 do nothing and the view gets
     * no callback.
     */
    public void divisonSignType(String base64, String signedData)
    {
        int certStyle = DataStoreManager.getCertStyle(mContext);
        switch (certStyle){
            case 0:
                String PIN = DataStoreManager.getPINFlag(mContext);
                // PIN flag "0" asks the user through the view; "1" signs with the stored encrypted
                // PIN; any other flag does nothing.
                if (PIN.equals("0")) {
                    mMvpView.showPINDialog(base64, signedData);
                } else if (PIN.equals("1")) {
                    //解密PIN密码
                    String encryptPIN = DataStoreManager.getEncryptPIN(mContext);
                    if(TextUtils.isEmpty(encryptPIN)) {
                        mMvpView.onFinish("-1", "口令加密数据丢失！", null);
                        return;
                    }
                    // The stored PIN is Base64 text decrypted with the device key, so it can only
                    // be recovered on the device that stored it.
                    byte[] deviceKey = DeviceUtils.getDeviceKey(mContext);
                    byte[] pin = WSecurityEnginePackage.decryptPin(deviceKey, Base64.decode(encryptPIN));
                    if(pin == null) {
                        mMvpView.onFinish("-1", "口令解密数据出错！", null);
                        return;
                    }
                    // The decrypted bytes become a String with the platform default charset before
                    // being passed as the PIN.
                    signP7Data(new String (pin),base64, signedData);
                }
                break;
            case 1:
                // Style 1 dismisses any toast and leaves signing to the strategy, which receives
                // only signedData.
                ToastUtils.dismiss();
                model.signData(mContext, signedData);
                break;
        }

    }
}
