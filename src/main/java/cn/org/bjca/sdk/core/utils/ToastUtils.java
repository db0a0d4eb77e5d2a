/*
 * Toasts are short and made fresh on each call; only the loading dialog keeps state, in the static
 * field loading.
 */
package cn.org.bjca.sdk.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The SDK's messages: toasts, and the loading dialog of its sign screens.
 */
public final class ToastUtils {

    private static ProgressDialog loading;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** A loading dialog with the message for the screen (shown by the screen when it waits). */
    public static ProgressDialog createLoadingDialog(Activity activity, String message) {
        // Each call replaces the field, so dismiss reaches only the newest dialog.
        loading = new ProgressDialog(activity);
        loading.setMessage(message);
        // Not cancelable: back cannot close it, so the screen must call dismiss.
        loading.setCancelable(false);
        return loading;
    }

    /** Closes the last loading dialog. */
    public static void dismiss() {
        // A call with no dialog, or with one already closed, does nothing.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
