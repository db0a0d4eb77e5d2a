/*
 * Shows and dismisses one shared progress dialog, held in a static field, that touches outside it
 * cannot cancel.
 */
package com.weltelix.kangzhidoctor.application;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 
 * <p>
 * 进度对话框工具类
 * </p>
 */

public class Tools {
	static private ProgressDialog progressDialog;
	/**
	 * While a dialog is showing, further calls do nothing, so a new info message is not applied.
	 */
	public static void showProgressDialog(Activity mActivity, String info) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage(info);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			System.gc();
		}
	}
}
