/*
 * Base screen for the app's activities: onCreate sets light status-bar text on pre-6.0 devices,
 * resets the app's resource configuration to defaults, and creates the shared progressDialog that
 * the show/dismiss helpers reuse. onResume clears pending chat notifications and the launcher
 * badge each time any subclass comes to the front. onDestroy dismisses the progress dialog before
 * teardown. The remaining methods are helpers for message, network-error and progress dialogs,
 * toasts and the soft keyboard.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hyphenate.easeui.controller.EaseUI;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.utils.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.UIUtils;

import java.util.Objects;

/**
 * 基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * One dialog per activity, created in onCreate and reused by every showProgressDialog call; it
     * stays null only if a helper runs before onCreate.
     */
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //android6.0以下修改状态栏字体颜色
        if (Build.VERSION.SDK_INT < 23) {
            // On API levels below 23, the vendor-specific light-mode helper is tried first; the
            // second helper runs only when the first returns false.
            if (!Utils.MIUISetStatusBarLightMode(getWindow(), true))//修改小米状态栏
                Utils.FlymeSetStatusBarLightMode(getWindow(), true);//修改魅族状态栏
        }

        // Runs before any subclass inflates its layout, so views are built with the reset
        // configuration.
        recoverTextSize();
        progressDialog = new ProgressDialog(this);
    }

    public void showProgressDialog(String title, String msg) {
        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the call is silently dropped.
        if (isFinishing())
            return;
        // A dialog that is already visible is closed first, so a second call replaces the title
        // and message instead of stacking.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(false);
            // Cancelable, so the back key closes the spinner even when dismissProgressDialog is
            // never called.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void showReadingDataProgressDialog() {
        showProgressDialog(getResources().getString(R.string.tip), getResources().getString(R.string.readData));
    }

    public void showMessageDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        AlertDialog dialog = builder.setTitle(getResources().getString(R.string.tip))
                .setMessage(text)
                .setPositiveButton(getResources().getString(R.string.sure), null)
                .create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, not only on first launch, so notifications
        // received while away are cleared once any screen based on this class is shown.
        super.onResume();
        //call this method in onResume to clear all previous message(notifications)
        EaseUI.getInstance().getNotifier().reset();
        Utils.setBadgeNum(this, 0);
    }

    protected String getRealImagePath(String fileUrl) {
        return Utils.getRealImagePath(fileUrl);
    }

    /**
     * setToDefaults sets fontScale back to 1, so text ignores the user's system font-size setting;
     * all other configuration fields are reset to their defaults as well. The application-wide
     * resources are updated, not only this activity's.
     */
    private void recoverTextSize() {
        Resources res = getApplicationContext().getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * 隐藏键盘
     *
     * @param context  上下文
     * @param editText edittext
     */
    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Objects.requireNonNull(imm).hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * 显示键盘
     *
     * @param context  上下文
     * @param editText edittext
     */
    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first and then force-shown, so it ends up open whatever its state
        // was before.
        Objects.requireNonNull(inputManager).hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 判断是否打开键盘
     */
    public boolean getSoftInputStatus() {
        InputMethodManager service = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether the input method is active at all, not
        // whether this activity's keyboard is currently drawn.
        boolean isOpen = Objects.requireNonNull(service).isActive();
        return isOpen;
    }

    /**
     * UI层toast
     */
    public void showToast(CharSequence toast){
        UIUtils.showToastSafe(toast);
    }

    /**
     * UI层toast
     */
    public void showToast(int toast){
        UIUtils.showToastSafe(toast);
    }

    public void showNetworkDialog() {
        showNetworkDialog(false);
    }

    public void showNetworkDialog(final boolean finish) {
        // isDestroyed needs API 17 or later; a destroyed activity has no window for the dialog.
        if (isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("网络连接失败，请稍后重试").setTitle("提示");

        builder.setPositiveButton("确定",
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // finish is captured at creation, so showNetworkDialog(true) closes the
                        // screen only after the user confirms.
                        if (finish)
                            BaseActivity.this.finish();
                    }
                }
        );
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the superclass teardown so the dialog is not left attached to a window
        // being destroyed.
        dismissProgressDialog();
        super.onDestroy();
    }

}
