/*
 * Routes certificate work through the signet SDK. register and findBackUser pass the business app
 * id to the SDK and park it in a static field; getSignetInstance later saves that id once, and
 * handleResult stores the user named by the SDK result. getCert fetches the RSA signing
 * certificate for the stored msspId, and the WSecX engine then reads the openId extension, the
 * time fields and the signature algorithm from it. signData chooses between signing with a
 * remembered PIN and signing that returns a PIN. signPkcs7 and signBatch build PKCS#7 signatures
 * into the SignedBatchBean type that uploadSignedBatch posts.
 */
package cn.org.bjca.sdk.core.manage.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.PinRememberBean;
import cn.org.bjca.sdk.core.bean.SignedBatchBean;
import cn.org.bjca.sdk.core.bean.SignedBean;
import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.entity.UserInnerEntity;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.SignetSdkProvider;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.sdk.core.values.GlobalValue;
import cn.org.bjca.signet.CertType;
import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignetProvider extends SignProvider {

    /**
     * Pending app id shared by all instances. register or findBackUser sets it, and
     * getSignetInstance consumes and resets it.
     */
    private static String appId = null;
    @Override
    public void register(Context context,BusinessEntity businessEntity){
        // A null entity does nothing and leaves any pending app id unchanged.
        if (businessEntity == null){
            return;
        }
        appId = businessEntity.getAppId();
        SignetSDKInstance signetSDKInstance = SignetSdkProvider.getSignetSdk(context);
        // The id is set on the SDK immediately and also parked, so that getSignetInstance can save
        // it to DataStoreManager later.
        SignetSDKInstance.setAppId(appId);
        signetSDKInstance.regiest(context, businessEntity.getActiveCode());
    }

    @Override
    public void findBackUser(Context context,BusinessEntity businessEntity){
        if (businessEntity == null){
            return;
        }
        appId = businessEntity.getAppId();
        SignetSDKInstance signetSDKInstance = SignetSdkProvider.getSignetSdk(context);
        SignetSDKInstance.setAppId(appId);
        signetSDKInstance.findBackUser(context, businessEntity.getName(), businessEntity.getCardNum());
    }

    @Override
    public String getCert(Context context) throws RuntimeException{
        String msspId = DataStoreManager.getMsspId(context);
        SignetSDKInstance signetSDKInstance = SignetSdkProvider.getSignetSdk(context);
        try {
            // All certificate types are requested, but only the RSA signing entry is returned; it
            // is null if the map lacks that key. Failures are logged and rethrown rather than
            // turned into null, so hasCert, getOpenId and getUserInfo propagate them.
            String cert = signetSDKInstance.getUserCert(context, msspId, CertType.ALL_CERT).get(CertType.RSA_SIGN_CERT);
            return cert;
        }catch (RuntimeException e){
            LogUtils.logException("获取证书失败", e);
            throw e;
        }
    }

    /**
     * Hands the app id stored by register or findBackUser to the store and the SDK, then clears
     * it, so only the first call after either of them carries that id. Later calls leave the
     * stored id as it is.
     */
    public static SignetSDKInstance getSignetInstance(Context context){
        if (appId != null){
            DataStoreManager.saveAppId(context,appId);
            SignetSDKInstance.setAppId(appId);
        }
        appId = null;
        return SignetSdkProvider.getSignetSdk(context);
    }

    @Override
    public void handleResult(Context context,ResultEntity resultEntity){

        // The status must be exactly "0000"; a null status throws NullPointerException. On
        // success, getSignetInstance also saves any app id left pending by register or
        // findBackUser.
        if (resultEntity.getStatus().equals("0000")){

            String msspId = resultEntity.getMsspID();
            // The alias is looked up by msspId in the SDK's user list and is null if that id is
            // absent.
            String alias = getSignetInstance(context).getUserList(context).get(msspId);
            UserInnerEntity userEntity = new UserInnerEntity();
            userEntity.setMsspId(msspId);
            userEntity.setAlias(alias);
            DataStoreManager.setUser(context,userEntity);
        }else {
            Toast.makeText(context, "操作失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void signData(Context context, String signData) {
        String msspId = DataStoreManager.getMsspId(context);
        SignetSDKInstance signetSDKInstance = SignetSdkProvider.getSignetSdk(context);

        PinRememberBean pinRememberBean = getPinRememberBean2();

        // If no PIN bean is stored or pinValid reports false, the global flag is set so the PIN
        // returned by the SDK can be saved. Otherwise the stored PIN is used and the flag is
        // cleared.
        if (pinRememberBean == null || pinRememberBean.pinValid() == false){

            GlobalValue.getIntance().setNeedSavePin(true);
            signetSDKInstance.signDataAndReturnPin(context, msspId, signData);
        }else {

            GlobalValue.getIntance().setNeedSavePin(false);
            signetSDKInstance.signDataWithPin(context, msspId, signData, pinRememberBean.getPin());
        }
    }

    @Override
    public String getOpenId(Context context) {

        // The engine is initialised here, before the interface is loaded. getUserInfo calls this
        // method first, so its later direct use of constainer follows an init.
        WSecurityEnginePackage.init(context.getApplicationContext());

        String cert = getCert(context);
        String openId = null;
        if (TextUtils.isEmpty(cert)){
            return null;
        }else {
            try{
                WSecXAppInterface wSecXAppInterface = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface();
                byte[] oidInfo = wSecXAppInterface.getExtCertInfo(cert, "2.16.840.1.113732.2");
                if (oidInfo != null) {
                    // The extension bytes are decoded with the platform default charset and cut at
                    // the first "&&", so "abc&&def" gives "abc". Without the separator, the whole
                    // text becomes the openId.
                    String str = new String(oidInfo);
                    String[] strs = str.split("&&");
                    openId = strs[0];
                }
            }catch (WSecurityEngineException e){
                LogUtils.logException("获取证书OpenID（用户唯一标识符）异常",e);
                return null;
            }
        }
        return openId;
    }

    /**
     * signData is Base64 text, decoded to bytes before signing. The mode from getSignAlgType (1,
     * 2, 3, or -1 for an empty certificate) selects the algorithm. This method reads the
     * constainer field directly and makes no init call.
     */
    public String signPkcs7(Context context, String signData) {
        WSecXAppInterface wSecXAppInterface =
                WSecurityEnginePackage.constainer.loadWSecXAppInterface();
        String cert = getCert(context);
        int signAlgType = getSignAlgType(cert);
        String p7sData = wSecXAppInterface.signSignedDataPkcs7(Base64.decode(signData, Base64.DEFAULT), cert, signAlgType);
        return p7sData;
    }

    @Override
    public UserBean getUserInfo(Context context){

        UserBean userBean = new UserBean();

        String openId = getOpenId(context);
        String sealCert = getCert(context);

        // The stored alias is preferred. When it is empty, the name comes from the SDK user list
        // entry for the stored msspId, and that lookup also flushes any pending app id.
        String userName = DataStoreManager.getUser(context).getAlias();
        if (TextUtils.isEmpty(userName)){
            Map<String,String > userOfMssp = getSignetInstance(context).getUserList(context);
            String msspId = DataStoreManager.getMsspId(context);
            userName = userOfMssp.get(msspId);
        }

        //证书起止日期
        WSecXAppInterface wSecXAppInterface =
                WSecurityEnginePackage.constainer.loadWSecXAppInterface();
        String startTimeStamp = (String) wSecXAppInterface.getCertInfo(sealCert, 11);
        String endTimeStamp = (String) wSecXAppInterface.getCertInfo(sealCert, 12);


        // Uses the same 4-2-2 slicing as CertProvider: a value starting ABCDEFGH becomes
        // ABCD-EF-GH, and null or shorter values throw.
        String startTime = startTimeStamp.substring(0,4)+"-"+startTimeStamp.substring(4,6)+"-"+startTimeStamp.substring(6,8);
        String endTime = endTimeStamp.substring(0,4)+"-"+endTimeStamp.substring(4,6)+"-"+endTimeStamp.substring(6,8);

        String validDate = DeviceUtils.getValidDate(startTime, endTime);

        if (StampChecker.hasStamp(context)){

            userBean.setHasStamp(true);
        }else {

            userBean.setHasStamp(false);
        }

        userBean.setOpenId(openId);
        userBean.setUserName(userName);
        userBean.setStartTime(startTime);
        userBean.setEndTime(endTime);
        userBean.setValidDate(validDate);

        return userBean;
    }

    public SignedBatchBean signBatch(Context context, List<SignDataReturnInfo> signDataReturnInfoList, Handler handler) {

        SignedBatchBean signedBatchBean = new SignedBatchBean();
        List<SignedBean> signedBeanList = new ArrayList<SignedBean>();

        // Each entry's signature value is PKCS#7-signed and paired with its business id, keeping
        // the list order. An empty list gives a bean holding an empty list. getCert runs again for
        // every entry.
        for (final SignDataReturnInfo returnInfo :signDataReturnInfoList) {

            SignedBean signedBean = new SignedBean();
            signedBean.setUniqueId(returnInfo.getBusinessId());
            signedBean.setSignedData(signPkcs7(context,returnInfo.getSignature()));

            signedBeanList.add(signedBean);
        }

        signedBatchBean.setSignedDataList(signedBeanList);
        return signedBatchBean;
    }

}
