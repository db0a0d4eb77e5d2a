/*
 * Holds process-wide configuration in two static maps: errorMap turns numeric error codes into
 * messages, and configMap turns keys into page URLs, relative paths and callback names. init must
 * run first; it fills both maps with defaults, sets SERVICE_URL from the bundled asset
 * signet_config.json or, if that is empty, from the stored plain value "KEY_SERV_URL", and then
 * installs the app's trust certificate into HTTPUtils. The two lookup methods return the key
 * itself whenever no entry exists.
 */
package cn.org.bjca.signet;

import android.content.Context;
import android.content.res.AssetManager;

import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.sdk.SignetConfigBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SignetConfig {

    /**
     * Key names for configMap; initConfigMap adds no entry for APP_REG_URL_PREFIX,
     * APP_REG_URL_SUFFIX or SIGN_SETTING_URL, so looking them up returns the key string unless a
     * later put adds them.
     */
    public static final String SERVICE_URL = "SERVICE_URL";

    public static final String MSSP_AUTH_URL = "MSSP_AUTH_URL";
    public static final String MSSP_INDEX_URL = "MSSP_INDEX_URL";
    public static final String MSSP_REG_URL = "MSSP_REG_URL";
    public static final String MSSP_IDSELECT_URL = "MSSP_IDSELECT_URL";
    public static final String MSSP_OLDUSER_URL = "MSSP_OLDUSER_URL";

    public static final String APP_REG_URL_PREFIX = "APP_REG_URL_PREFIX";
    public static final String APP_REG_URL_SUFFIX = "APP_REG_URL_SUFFIX";
    public static final String MSSP_ACTIVE_URL = "MSSP_ACTIVE_URL";
    public static final String MSSP_ENTERPRISE_URL = "MSSP_ENTERPRISE_URL";
    public static final String MSSP_SIGNSETTING_URL = "SIGN_SETTING_URL";
    /**
     * Public and not final, unlike errorMap, which is why getSignetConfigInfo guards against it
     * being null.
     */
    public static Map<String, String> configMap = new HashMap<String, String>();

    public static final Map<String, String> errorMap = new HashMap<String, String>();

    /**
     * 初始化
     */
    public static boolean init(Context context) {
        // Defaults are put before SERVICE_URL, and repeating init rewrites the same keys with the
        // same values.
        initErrCode(errorMap);
        initConfigMap(configMap);
        // 获取配置文件
        StringBuilder sb = new StringBuilder();
        // An IOException, such as a missing asset, is only printed, leaving the builder empty or
        // partly filled; lines are joined without newlines, which is harmless for JSON.
        try {
            AssetManager manager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    manager.open("signet_config.json")));
            String line = new String();
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String signetConfigJson = sb.toString();

        // An empty asset falls back to the stored server URL, which is "" if it was never saved.
        if (StringUtils.isEmpty(signetConfigJson)) {
            configMap.put(SERVICE_URL, DeviceStore.getPlainInfo(context, "KEY_SERV_URL"));
        } else {
            SignetConfigBean config = JSONUtils.JSON2Object(signetConfigJson, SignetConfigBean.class);
            configMap.put(SERVICE_URL, config.getSignetServUrl());
        }
        // The return value reflects only this trust-certificate step; a failed asset read still
        // lets init return true.
        try {
            HTTPUtils.setTrustCert(AndroidUtils.getTrustCert(context));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 签名错误码 *
     */
    private static void initErrCode(Map<String, String> map) {
        // Keys are the strings "2001" to "2010", not integers, so callers must pass the code as
        // text.
        map.put("2001", "实例化异常");
        map.put("2002", "客户端计算错误");
        map.put("2003", "参数错误");
        map.put("2004", "获取设备信息错误");
        map.put("2005", "证书错误");
        map.put("2006", "页面JS调用原生库异常");
        map.put("2007", "用户激活错误");
        map.put("2008", "证书申请错误");
        map.put("2009", "读取证书错误");
        map.put("2010", "证书解析错误");
    }

    private static void initConfigMap(Map<String, String> map) {
        map.put("REG_URL", "file:///android_asset/MsspClient/userSpec.html#/register1");
        map.put("MSSP_OLDUSER_URL", "file:///android_asset/MsspClient/index.html#/olduser");
        map.put("MSSP_INDEX_URL", "file:///android_asset/MsspClient/index.html#/");

        map.put("MSSP_HOME_URL", "file:///android_asset/MsspClient/index.html#/home");
        map.put("MSSP_REG_URL", "file:///android_asset/MsspClient/index.html#/login");
        map.put("MSSP_ACTIVE_URL", "file:///android_asset/MsspClient/index.html#/preActive");
        map.put("MSSP_AUTH_URL", "file:///android_asset/MsspClient/index.html#/auth");
        map.put("MSSP_IDSELECT_URL", "file:///android_asset/MsspClient/index.html#/signup");
        map.put("MSSP_ENTERPRISE_URL", "file:///android_asset/MsspClient/index.html#/olduseren");

        map.put("USERREG", "m/userreg");
        map.put("USERACTIVE", "m/useractive");
        map.put("USERREQCERT", "m/reqcert");
        map.put("USERREACTIVE", "m/reactive");
        map.put("GETDOCULIST", "m/getdoculist");
        map.put("GETDEVICELIST", "m/getdevicelist");
        map.put("GETDOCUNUMBER", "m/welcome");

        map.put("INITMETHOD", "initMethod");
        map.put("REGIESTCALLBACK", "userRegiestCallBack");
        map.put("ACTIVECALLBACK", "userActiveCallBack");
        map.put("REQCERTCALLBACK", "userRequestCertCallBack");
        map.put("REACTIVECALLBACK", "userReActiveCallBack");
        map.put("GETDEVICELISTCALLBACK", "userGetDeviceListCallBack");
        map.put("GETUSERBASEINFOCALLBACK", "getUserBaseInfoCallBack");
        map.put("GETUSERDEVINFOCALLBACK", "getUserDevInfoCallBack");
        map.put("SCANACTIVECALLBACK", "scanActiveCallBack");

        map.put("PREREVERTSCREENCALLBACK", "preRevertScreenCallBack");
        map.put("REVERTSCREENCALLBACK", "revertScreenCallBackAndroid");
        map.put("REVERTSCREENCALLBACKIN", "revertScreenCallBackIn");
        map.put("GETDOCUNUMBERCALLBACK", "getDocuNumberCallBack");

        map.put("USERENCPINCALLBACK", "userEncPinCallBack");
    }

    /**
     * 获取错误码对应信息
     */
    public static String getSignetErrorInfo(String key) {
        // Unknown codes come back unchanged: "2003" gives its message while "9999" returns "9999",
        // and a null key returns null because HashMap.get(null) finds nothing.
        String value;
        if (errorMap == null)
            return key;

        value = errorMap.get(key);
        if (value != null)
            return value;
        else
            return key;
    }

    /**
     * Uses the same fallback: "USERREG" returns "m/userreg", while SERVICE_URL before init, or
     * after init stored a null URL, returns "SERVICE_URL".
     */
    public static String getSignetConfigInfo(String key) {
        String value;
        if (configMap == null)
            return key;

        value = configMap.get(key);
        if (value != null)
            return value;
        else
            return key;
    }

}
