/*
 * Coordinates certificate work for a page-facing view. It holds the current SignProvider from
 * CertManager, runs key generation, certificate import, stamp storage and device binding, and
 * reports each outcome through callBackJsCarryParams. attachView must precede the methods that use
 * mMvpView directly. detachView clears view and provider, after which getCertModel re-fetches the
 * provider lazily and bind callbacks skip their reply. saveCert leads into saveCertInfo, which
 * stores the provider's result and starts an asynchronous bind whose callback sends the final
 * reply.
 */
package cn.org.bjca.sdk.core.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.activity.view.CertView;
import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.entity.NetBackEntity;
import cn.org.bjca.sdk.core.manage.CertManager;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.DeviceBinder;
import cn.org.bjca.sdk.core.manage.KeyCertProcessor;
import cn.org.bjca.sdk.core.manage.LogManager;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResultEntity;
import cn.org.bjca.sdk.core.values.GlobalValue;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 模块核心业务调度类
 * <p>
 * 针对不同的证书控制逻辑，提供公共调用方法
 */
public class CertPresenter<T extends CertView> implements Presenter<T> {

    private Context mContext;
    private T mMvpView;
    /**
     * Replaced by attachView, refresh and saveCertInfo, and cleared by detachView.
     */
    private SignProvider model;

    public CertPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachView(T mvpView) {
        this.model = CertManager.getCertStrategy(mContext);
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        model = null;
        mMvpView = null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    /**
     * 获取证书控制逻辑类
     */
    public SignProvider getCertModel() {
        // Lazy re-fetch covers calls made after detachView or before attachView.
        if (model == null) {
            model = CertManager.getCertStrategy(mContext);
        }
        return model;
    }

    /**
     * 重置模块证书控制逻辑
     */
    public void refresh() {
        model = CertManager.getCertStrategy(mContext);
    }

    /**
     * 生成密钥对
     *
     * @param json 前端传入的参数
     */
    public void genKeyPair(String json) {
        // Style 0 is stored before refresh so the provider is re-fetched after the change. The
        // processor's record is sent back whatever its status.
        DataStoreManager.setCertStyle(mContext, 0);
        refresh();
        JsResultEntity record = KeyCertProcessor.processKeyGen(mContext,json);
        mMvpView.callBackJsCarryParams(record);
    }

    /**
     * 保存证书
     *
     * @param data 证书信息
     */
    public void saveCert(String data) {
        // The import record drives the rest of the method. Its openId is saved, its pin flag
        // decides what pin is stored, and its status decides whether binding starts.
        JsResultEntity record = KeyCertProcessor.importCert(data);
        //本地保存openId
        DataStoreManager.saveOpenId(mContext, record.getOpenId());
        //携带的pin值
        String deviceId = DeviceUtils.getDeviceId(mContext);
        String pinFlag = record.getPinFlag();
        String pin = "";
        // Only pinFlag "1" encrypts the carried pin, using the device id as the encryption input,
        // and stores it as Base64 text. Any other flag, including empty, stores "" beside the flag
        // as received.
        if (!TextUtils.isEmpty(pinFlag) && pinFlag.equals("1")) {
            byte[] waPin = WSecurityEnginePackage.encryptPin(deviceId, record.getPin());
            pin = Base64.encode(waPin);
        }
        // 本地保存pin标识及加密后的pin
        DataStoreManager.setWsecxPreferences(mContext, record.getPinFlag(), pin);

        // The page gets the import result immediately. When the status is "0", a second reply
        // under id 101 follows from the bind callback.
        mMvpView.callBackJsCarryParams(record);

        if (record.getStatus().equals("0")) {
            //保存证书信息并绑定设备
            saveCertInfo(record, null, 101);
        }

    }

    /**
     * 当下载证书成功/导入证书成功后，保存证书公钥证书序列号，同时请求接口，返回结果是否绑定成功
     *
     * @param jsResultEntity 返回前端的实体对象
     * @param resultEntity 密钥箱操作返回的实体类
     * @param businessId 业务id
     */
    public void saveCertInfo(final JsResultEntity jsResultEntity, ResultEntity resultEntity, int businessId) {
        // The reply is pre-filled as status "0" with a "downloaded but bind failed" message. Only
        // a server-confirmed bind replaces it with "操作成功"; every other path sends it unchanged.
        jsResultEntity.setBusinessId(businessId);
        jsResultEntity.setStatus("0");
        // 若绑定失败，业务回调请先返回 证书下载成功，但绑定失败
        jsResultEntity.setMessage("证书下载成功，但绑定失败");

        //通知提示ui进行保存pin操作
        LogManager.printLog("savePin");
        // Flags on the shared GlobalValue singleton tell the UI to prompt for saving the pin.
        GlobalValue.getIntance().setNeedSavePin(true);
        GlobalValue.getIntance().setTipSavePin(true);

        // 重置绑定状态
        DeviceBinder.resetBind(mContext);

        // Provider re-fetched before handleResult. resultEntity may be null, as saveCert passes
        // it.
        model = CertManager.getCertStrategy(mContext);
        //保存证书公钥证书序列号
        model.handleResult(mContext, resultEntity);
        // Read after handleResult, then used as the key for the bind request.
        String openId = model.getOpenId(mContext);

        //绑定设备
        HttpResultListener deviceBind = new HttpResultListener() {
            @Override
            public void onSuccess(HttpResultEntity resultEntity) {
                // The bind counts only when the body parses and check() passes. A parse error
                // leaves isBind false and still sends the reply.
                boolean isBind = false;
                try {
                    Gson gson = new Gson();
                    NetBackEntity backEntity = gson.fromJson(resultEntity.getContent(), NetBackEntity.class);
                    if (backEntity.check()) {
                        //绑定成功
                        isBind = true;
                        jsResultEntity.setMessage("操作成功");
                    }
                } catch (JsonSyntaxException e) {
                    LogUtils.printError("绑定设备解析json字符串异常：" + resultEntity.getContent() + "\n", e);
                }
                DataStoreManager.setBind(mContext, isBind);
                // The view may have been detached before the network answers. The bind state is
                // still stored, but no reply is sent.
                if (mMvpView != null) {
                    mMvpView.callBackJsCarryParams(jsResultEntity);
                }
            }

            @Override
            public void onFailure(HttpResultEntity resultEntity) {
                // Failure stores the unbound state and sends the pre-filled reply unchanged.
                DataStoreManager.setBind(mContext, false);
                if (mMvpView != null) {
                    mMvpView.callBackJsCarryParams(jsResultEntity);
                }
            }
        };
        DeviceBinder.bindDevice(mContext, openId, businessId, deviceBind);
    }

    /**
     * 前端存储手写签名，返回存储结果
     *
     * @param businessEntity 业务参数
     */
    public void saveStamp(BusinessEntity businessEntity) {
        JsResultEntity callbackEntity = new JsResultEntity();
        callbackEntity.setBusinessId(103);
        // Starts as failure under id 103. A null entity from malformed JSON is answered without
        // touching storage.
        callbackEntity.setStatus("-1");
        if (businessEntity == null) {
            callbackEntity.setMessage("手写签名为空！");
            mMvpView.callBackJsCarryParams(callbackEntity);
            return;
        }
        String stampPic = businessEntity.getStampPic();
        String endUser = businessEntity.getStamp();
        // Picture and stamp value are stored together, and status becomes "0" only when setStamp
        // reports success.
        boolean flag = DataStoreManager.setStamp(mContext, stampPic, endUser);

        if (flag) {
            callbackEntity.setStatus("0");
            callbackEntity.setMessage("操作成功");
        } else {
            callbackEntity.setMessage("手写签名保存失败！");
        }
        mMvpView.callBackJsCarryParams(callbackEntity);
    }

}
