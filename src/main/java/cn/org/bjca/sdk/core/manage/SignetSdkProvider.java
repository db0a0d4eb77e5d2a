/*
 * Obtains a SignetSDKInstance from the app id stored by DataStoreManager.saveAppId and the URL
 * from DoctorUrl, reading both on every call with the application context.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.sdk.SignetSDKInstance;

/**
 * 印章云SDK提供器
 */
public class SignetSdkProvider {

    public static SignetSDKInstance getSignetSdk(Context context) {
        String appId = DataStoreManager.getAppId(context);
        String url = DoctorUrl.getInstance(context.getApplicationContext()).getXbyUrl();

        SignetSDKInstance signetSDKInstance = SignetSDKInstance.getInstance(context.getApplicationContext(), appId, url);
        return signetSDKInstance;
    }
}
