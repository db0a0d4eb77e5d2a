/*
 * Reads the client id from the application's meta-data in the manifest, giving an empty string
 * when the entry or the whole meta-data block is missing.
 */
package com.weltelix.kangzhidoctor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 医网签（BJCA 云签）的接入参数
 */
public class DemoValues {
	/** 清单里 application 的 meta-data 名 */
	private static final String CLIENT_ID = "BJCA_CLIENT_ID";

	/** 开发者 ID（clientId），写在清单的 meta-data BJCA_CLIENT_ID 里 */
	public static String getClientId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(CLIENT_ID) != null) {
				// String.valueOf turns the value into text whatever type it is stored as; the
				// manifest may store an all-digit value as a number rather than a string.
				return String.valueOf(info.metaData.get(CLIENT_ID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
