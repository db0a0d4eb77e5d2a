/*
 * Keeps one phone number string in memory, backed by the private preferences file custom_info. The
 * first getInstance call loads it; callers then set customPhone and call writeInfo to save it.
 */
package com.weltelix.kangzhidoctor.info;

import android.content.Context;
import android.content.SharedPreferences;

public class CustomInfo {

	private static CustomInfo instance = null;
	public static String CUSTOM_INFO = "custom_info";
	public static String CUSTOM_PHONE = "custom_phone";
	public String customPhone = "";

	private CustomInfo(Context mContext) {
		readInfo(mContext);
	}

	/**
	 * Only the first caller's context is used to load the value; contexts passed on later calls
	 * are ignored.
	 */
	public static CustomInfo getInstance(Context mContext) {
		if (instance == null) {
			instance = new CustomInfo(mContext);
		}
		return instance;
	}

	public void readInfo(Context mContext) {
		SharedPreferences info = mContext.getSharedPreferences(CUSTOM_INFO,
				Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		customPhone = info.getString(CUSTOM_PHONE, "");
	}

	public void writeInfo(Context mContext) {
		SharedPreferences.Editor editor = mContext
				.getSharedPreferences(CUSTOM_INFO, Context.MODE_PRIVATE)
				.edit();
		editor.putString(CUSTOM_PHONE, customPhone);
		editor.apply();
	}
	
	
}
