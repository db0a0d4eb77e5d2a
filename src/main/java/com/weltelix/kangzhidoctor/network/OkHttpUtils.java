/*
 * Hands out one lazily built OkHttpClient for the whole app; synchronized so that two first
 * callers never build two clients.
 */
package com.weltelix.kangzhidoctor.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * 全应用共用的 OkHttpClient
 */
public class OkHttpUtils {
	private static OkHttpClient client;

	public static synchronized OkHttpClient getInstance() {
		if (client == null) {
			client = new OkHttpClient();
			// The timeouts are set only when the client is first built.
			client.setConnectTimeout(15, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);
		}
		return client;
	}
}
