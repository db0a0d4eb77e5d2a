/*
 * Decides whether the user has a stamp and exposes the stored stamp picture and value, checking
 * cookie data first and local user data second.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.entity.CookieEntity;

import com.google.gson.Gson;

/**
 * 印章检查器
 */
public final class StampChecker {

    /**
     * 是否有印章：cookie中的印章类型非空且不为"0"，或本地存有印章值
     *
     * @param context
     * @return
     */
    public static boolean hasStamp(Context context) {
        String cookie = DataStoreManager.getCookie(context);
        boolean hasStamp = true;
        //优先读取
        if (!TextUtils.isEmpty(cookie)) {
            Gson gson = new Gson();
            // Parses the saved cookie JSON; a cookie that is not valid JSON makes Gson throw here.
            CookieEntity cookieEntity = gson.fromJson(cookie, CookieEntity.class);
            String stampType = cookieEntity.getStampType();
            if (!TextUtils.isEmpty(stampType) && !stampType.equals("0")) {
                return true;
            }
        }

        // Reached when there is no cookie or its stamp type is empty or "0". For example,
        // stampType "0" with a saved value "abc" returns true, and no cookie with no saved value
        // returns false.
        String local = getStampValue(context);
        hasStamp = !TextUtils.isEmpty(local);
        return hasStamp;
    }

    /**
     * 获取印章值
     *
     * @param context
     * @return
     */
    public static String getStampValue(Context context) {
        return DataStoreManager.getStampValue(context);
    }

    /**
     * 获取印章图片
     *
     * @param context
     * @return
     */
    public static String getStampPic(Context context) {
        return DataStoreManager.getStampPic(context);
    }
}
