package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.manage.provider.CertProvider;
import cn.org.bjca.sdk.core.manage.provider.SignProvider;
import cn.org.bjca.sdk.core.manage.provider.SignetProvider;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.HashMap;

/**
 * 证书获取处理器
 */
public class CertManager {

    private static String appId = null;
    private static HashMap<String, String> extraParams = new HashMap<String, String>();

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String in) {
        appId = in;
    }

    public static HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Clears the previous map, unless it is the same map, and then replaces the reference, so the caller's map is kept and
     * later changes to it show through.
     */
    public static void setExtraParams(HashMap<String, String> extraParams) {
        if (CertManager.extraParams != null && CertManager.extraParams != extraParams) {
            CertManager.extraParams.clear();
        }
        CertManager.extraParams = extraParams;
    }

    /**
     * 获取证书策略
     *
     * @param context
     * @return
     */
    public static SignProvider getCertStrategy(Context context) {
        // Style 0 selects the hardware provider and initialises the security engine first; 1
        // selects the cloud provider; any other value returns null.
        int certStyle = DataStoreManager.getCertStyle(context);
        switch (certStyle) {
            case 0:
                //硬件证书
                WSecurityEnginePackage.init(context.getApplicationContext());
                return StrategyHolder.hardStrategy;
            case 1:
                return StrategyHolder.softStrategy;
            default:
                break;
        }

        return null;
    }

    /**
     * 提高效率 - 容器获取holder
     */
    private static class StrategyHolder {
        private static SignProvider softStrategy = new SignetProvider();
        private static SignProvider hardStrategy = new CertProvider();
    }
}
