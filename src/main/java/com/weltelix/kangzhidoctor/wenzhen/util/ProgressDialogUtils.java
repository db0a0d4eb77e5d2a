/*
 * Opens ProgressDialog instances on a given context and dismisses them. Each show call first
 * closes the dialog stored in infoDialog before building a new one. Close dismisses any dialog
 * passed in and ignores null.
 */
package com.weltelix.kangzhidoctor.wenzhen.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {
    private static ProgressDialog infoDialog;

    /**
     * 显示不能触屏取消的dialog
     */
    public static ProgressDialog showDialog(Context context, String message) {
        return showDialog(context, message, false);
    }

    /**
     * @param isOutSideClickDismiss 是否触屏取消，false为不能，true为可以
     */
    public static ProgressDialog showDialog(Context context, String message,
                                            boolean isOutSideClickDismiss) {
        Close(infoDialog);
        if (context != null) {
            // Any exception thrown while building or showing the dialog is swallowed and null is
            // returned, as it also is for a null context, so callers must check for null.
            try {
                infoDialog = new ProgressDialog(context);
                infoDialog.setCanceledOnTouchOutside(isOutSideClickDismiss);
                infoDialog.setMessage(message);
                infoDialog.show();
                return infoDialog;
            } catch (Exception e) {

            }
        }
        return null;
    }


    /**
     * Shows a horizontal bar starting at 0 out of maxProgress. The caller keeps the returned
     * dialog to advance the progress and later passes it to Close. A null context gives null.
     */
    public static ProgressDialog showDialog(Context context, String message,
                                            int maxProgress) {
        Close(infoDialog);
        ProgressDialog infoDialog = null;// 创建ProgressDialog对象
        if (context != null) {
            infoDialog = new ProgressDialog(context);
            infoDialog.setMessage(message);
            // 设置进度条风格，风格为长形，有刻度的
            infoDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // 设置ProgressDialog 进度条的最大进度
            infoDialog.setMax(maxProgress);
            // 设置进度显示初始值
            infoDialog.setProgress(0);
            infoDialog.show();
        }
        return infoDialog;
    }


    /**
     * 关闭ProgressDialog
     */
    public static void Close(ProgressDialog dialog) {
        if (dialog != null) {
            // Failures from dismiss are ignored, so Close can be called without checking whether
            // the dialog is still showing.
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
