/*
 * The caller starts it through the static startActivityForResult, which packs the permission array
 * into the Intent. onCreate and the permission callback both reread that array, so each decision
 * rests on the current grant state and not on grantResults.
 */
package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Asks for the permissions the SDK lacks (phone state for the device id, storage) and answers its caller with
 * RESULT_OK once all are granted; a refusal shows the way to the settings and closes with RESULT_CANCELED.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // With nothing missing it answers RESULT_OK at once and shows no prompt.
        if (PermissionHelper.lacksPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PermissionsChecker.REQUEST_PERMISSION_CODE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checking the whole list again means a partial grant still counts as a refusal.
        if (PermissionHelper.lacksPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS))) {
            // The result is set before the dialog appears, so RESULT_CANCELED is already in place
            // when the screen closes.
            setResult(RESULT_CANCELED);
            PermissionHelper.showPermissionDialog(this, "医网签需要读取手机状态和存储权限", true);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
