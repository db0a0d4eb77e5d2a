/*
 * Tests whether any permission in a list is denied, using the application context captured at
 * construction. Results are not cached, so each call checks again. PERMISSIONS and
 * REQUEST_PERMISSION_CODE give callers a default list and request code.
 */
package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import cn.org.bjca.sdk.core.utils.LogUtils;

public class PermissionsChecker {


    // 判断权限集合
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 返回请求标识
     */
    public static final int REQUEST_PERMISSION_CODE = 101;


    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context outlives any Activity, so a checker kept in a field does not
        // hold a screen alive.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合
    public boolean lacksPermissions(String... permissions) {
        // Returns on the first denied permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     *
     * @param permission 目标权限
     */
    private boolean lacksPermission(String permission) {
        boolean flag = false;
        try {
            // If the check throws, the error is logged and flag stays false, so the permission is
            // reported as present.
            flag = ContextCompat.checkSelfPermission(mContext, permission) ==
                    PackageManager.PERMISSION_DENIED;
        } catch (Exception e) {
            LogUtils.logError("lacksPermission",e);
        }
        return flag;
    }
}
