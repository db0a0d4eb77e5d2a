/*
 * Keeps the debuggable flag in a static field. The field reads false until syncIsDebug has run
 * with any Context of the app.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 手机/应用状态工具：是否调试版本
 */
public class PhoneUtils {
	private static boolean isDebug;

	public static boolean isDebug() {
		return isDebug;
	}

	/** 按应用的 debuggable 标志同步调试状态 */
	public static void syncIsDebug(Context context) {
		isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
