/*
 * Sets this device's push alias, holding the application context so that no activity is kept alive
 * by this object.
 */
package com.weltelix.kangzhidoctor.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名设置
 */
public class JpushUtil {
	private final Context context;

	public JpushUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAlias(String alias) {
		JPushInterface.setAlias(context, 1, alias);
	}
}
