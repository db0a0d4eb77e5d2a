/*
 * Sends app-internal broadcasts whose action is the package name plus ".broadcast", carrying an
 * int event code under the extra key "intent". A null context makes both forms return without
 * sending.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Util {
	public static boolean Inviteflag = false;
	public static boolean flag = true;

	/**
	 * 发送广播
	 * 
	 * @param context
	 *            上下文
	 * @param what
	 *            事件
	 */
	public static void sendBroadcast(Context context, int what) {
		PackageInfo pi;
		if (context == null)
			return;
		// If looking up the app's own package throws, this form drops the event without notice.
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			Intent intent = new Intent();
			intent.setAction(pi.packageName + ".broadcast");
			intent.putExtra("intent", what);
			context.sendBroadcast(intent);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public static void sendBroadcast(Context context, int what, Intent intent) {
		PackageInfo pi;
		if (context == null)
			return;
		try {
			pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// The caller's intent is reused: its action is replaced and its "intent" extra
		// overwritten, while any other extras it carries go out with it.
		intent.setAction(pi.packageName + ".broadcast");
		intent.putExtra("intent", what);
		context.sendBroadcast(intent);
	}
}
