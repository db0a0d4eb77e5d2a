/*
 * Registers this device with the server for an open id and can reset the local binding flag.
 * bindDevice resets the flag first, then sends the open id, stored certificate style, device id
 * and the provider's certificate asynchronously, leaving the listener to handle the reply.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.network.HttpAsyncTask;
import cn.org.bjca.sdk.core.utils.network.HttpResultListener;
import cn.org.bjca.sdk.core.values.DoctorUrl;

import java.util.HashMap;

/**
 * 设备绑定管理器
 */
public final class DeviceBinder {

    /**
     * 设备绑定
     *
     * @param context
     * @param openId
     * @param type
     * @param httpResultListener
     */
    public static void bindDevice(Context context, String openId, int type, HttpResultListener httpResultListener) {
        // Needs a certificate style of 0 or 1 already stored; otherwise the provider is null and
        // the getCert call below throws.
        SignProvider provider = CertManager.getCertStrategy(context);
        //清除数据
        DataStoreManager.clearBind(context);

        int certType = DataStoreManager.getCertStyle(context);
        String bindUrl = DoctorUrl.getInstance(context).getBindDevice();

        HashMap<String, Object> jsonMap = new HashMap<String, Object>();
        jsonMap.put("openId", openId);
        // The certificate style is sent as text, so style 1 becomes "1".
        jsonMap.put("type", certType + "");
        jsonMap.put("deviceId", DeviceUtils.getDeviceId(context));
        jsonMap.put("deviceType", "0");
        jsonMap.put("cert", provider.getCert(context));

        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put("jsonMap", DeviceUtils.toJson(jsonMap));
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(3, bindUrl, stringHashMap, httpResultListener);
        httpAsyncTask.execute();
    }

    /**
     * 重置
     *
     * @param context
     */
    public static void resetBind(Context context) {
        DataStoreManager.clearBind(context);
    }
}
