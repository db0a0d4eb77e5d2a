/*
 * Builds a new Gson on every call, reading and writing dates as year-month-day hour:minute:second.
 */
package com.weltelix.kangzhidoctor.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Retrofit 解析用的 Gson
 */
public class GsonUtils {
	public static Gson newInstance() {
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	}
}
