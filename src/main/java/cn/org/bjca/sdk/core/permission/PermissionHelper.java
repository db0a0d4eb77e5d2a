/*
 * Checks runtime permissions, asks the system for missing ones, and shows a blocking dialog that
 * points the user to Settings. On API 23 and above the check asks ContextCompat whether the
 * permission is denied. Below API 23 the check always reports nothing missing. As a side effect,
 * it probes phone-state access by reading the device id and may open the dialog. The request
 * helpers fire ActivityCompat.requestPermissions only when something is missing, so the grant
 * result arrives later in the Activity's permission callback. Every dialog overload funnels into
 * the varargs version, which builds, locks and shows the dialog.
 */
package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

/**
 * desc : 权限辅助类
 */
@SuppressWarnings("all")
public class PermissionHelper {

    /**
     * These aliases are compile-time constant strings, which is what lets
     * checkPermissionLowVersion use them as switch case labels.
     */
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Request codes that callers pass to gainPermission and match in the permission callback.
     * gainAllPermission uses its own literal 11 instead.
     */
    public static final class Code {
        public static final int CAMERA = 100;
        public static final int READ_PHONE_STATE = 101;
        public static final int WRITE_EXTERNAL_STORAGE = 102;
    }

    /**
     * 是否缺少权限
     */
    public static boolean islacksOfPermission(Context context, String permission) {
        //android 6.0 以下默认拥有该权限
        boolean target = false;
        // Only a DENIED result sets target to true; any other result leaves it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
        } else {
            // The probe's outcome is not returned, so target stays false here and callers are told
            // the permission is present.
            checkPermissionLowVersion(context, permission);
        }
        return target;
    }

    /**
     * 6.0以下判断权限
     */
    private static void checkPermissionLowVersion(Context context, String permission) {

        // Only READ_PHONE_STATE is probed; any other permission does nothing. A null permission
        // throws, because a String switch hashes its value.
        switch (permission) {
            case READ_PHONE_STATE:
                String device_id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                // An empty id or the literal text "null" counts as missing access. The dialog then
                // uses needFinish true, so its negative button closes the Activity.
                if (TextUtils.isEmpty(device_id) || TextUtils.equals("null", device_id)) {
                    String msg = TIP_PHONE;
                    showPermissionDialog(context, msg,true);
                }
                break;

        }
    }

    /**
     * 申请单个权限
     */
    public static boolean gainPermission(Activity activity, String permission, int code) {
        // Returns true only when the permission is already held. When it is missing, the request
        // is started and false is returned, so the caller must wait for the callback that carries
        // code.
        boolean lackPermission = islacksOfPermission(activity, permission);
        if (lackPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        }
        return !lackPermission;
    }

    /**
     * 是否缺权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Stops at the first missing permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (islacksOfPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 直接获取所有指定的权限
     */
    public static void gainAllPermission(Activity activity) {
        // The whole array is requested together under code 11, including any member that is
        // already granted, but only if at least one is missing.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        if (lacksPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissions,
                    11);
        }
    }

    //***********************************************页面跳转*****//

    /**
     * 跳转到应用详情
     */
    public static void entrySettingAppDetail(Context context) {
        // The "package:" URI selects this app's own details page in system settings.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        context.startActivity(intent);
    }


    /**
     * 跳转到设置页面
     */
    public static void entrySetting(Context context) {
        // Opens the general settings screen, not the app's details page; the dialog's positive
        // button uses this.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    //*******************************************提示文字******//
    private static final String TIP_SETTING = "设置";
    /**
     * Label for the negative button when the dialog may finish the Activity.
     */
    private static final String TIP_FINISH_ACTIVITY = "关闭";
    private static final String TIP_CANCLE = "取消";

    private static final String TIP_TITLE = "提示";
    private static final String TIP_PHONE = "需要读取手机权限";

    //*******************************************弹出框*********//

    /**
     * 弹出权限设置
     */
    public static void showPermissionDialog(final Context context, String msg) {
        // Defaults needFinish to false, so the negative button only dismisses.
        showPermissionDialog(context, msg, false);
    }


    /**
     * 弹出权限设置（多条提示依次拼接）
     */
    public static void showPermissionDialog(final Context context, final boolean needFinish, String... msgs) {
        // Messages are joined with no separator: {"A", "B"} becomes "AB". An empty array gives an
        // empty message.
        StringBuffer msgb = new StringBuffer();
        for (int i = 0; i < msgs.length; i++) {
            msgb.append(msgs[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(TIP_TITLE)
                .setMessage(msgb.toString())
                .setPositiveButton(TIP_SETTING, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        entrySetting(context);
                    }
                });

        // With needFinish, the negative button finishes the host only when the context is an
        // Activity; otherwise the button just dismisses the dialog.
        if(needFinish){
            builder.setNegativeButton(TIP_FINISH_ACTIVITY, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (context instanceof Activity)
                    {
                        ((Activity) context).finish();

                    }
                }
            });
        } else {

            // A null listener makes the button dismiss the dialog and do nothing else.
            builder.setNegativeButton(TIP_CANCLE, null);

        }



        AlertDialog alertDialog = builder.create();
        // The back key is consumed for both press and release, so back never closes the dialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)     //拦截后退按钮
                    return true;
                return false;
            }
        });
        // Together with the key listener, this leaves the buttons as the only way to close the
        // dialog; touching outside does nothing.
        alertDialog.setCancelable(false);
        // Showing needs a context that can host a window, such as an Activity; an application
        // context cannot display an AlertDialog.
        alertDialog.show();
    }


    /**
     * 弹出权限设置
     */
    public static void showPermissionDialog(final Context context, String msg, final boolean needFinish) {
        // Wraps the single message so it goes through the concatenating overload.
        showPermissionDialog(context, needFinish, new String[]{msg});
    }

}
