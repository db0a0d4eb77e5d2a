/*
 * Downloads an APK on a background thread into the app's cache, then hands it to the system
 * installer. A client starts or binds with the address, registers a callback through the binder
 * and calls start. The worker streams the file, reports running byte counts through the callback,
 * opens the install screen and stops the service whether or not the download worked. apkUrl and
 * callback are set on the caller's thread and read on the worker.
 */
package com.weltelix.kangzhidoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.weltelix.kangzhidoctor.utils.StaticMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载新版本安装包：启动时的 Intent 带 "data"（APK 地址），绑定后经 DownloadBinder.start() 开始下载。
 * 进度以 {count: 已下载字节, length: 总字节} 报给 ICallbackResult，下载完成后打开安装界面并报 "finish"。
 */
public class DownloadService extends Service {
	private final DownloadBinder binder = new DownloadBinder();
	private String apkUrl;
	private ICallbackResult callback;
	/**
	 * Kept so that start can tell whether a download is still running; once the thread has
	 * finished, a later start begins a new one.
	 */
	private Thread worker;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra("data") != null) {
			apkUrl = intent.getStringExtra("data");
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (intent.getStringExtra("data") != null) {
			apkUrl = intent.getStringExtra("data");
		}
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult result) {
			callback = result;
		}

		/** 开始下载（已在下载时不再开始） */
		public void start() {
			if (worker != null && worker.isAlive()) {
				return;
			}
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					download();
				}
			});
			worker.start();
		}
	}

	private void download() {
		// Uses the internal cache when getExternalCacheDir returns null; each download overwrites
		// the same file name.
		File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
			// getContentLength gives -1 when the server sends no length, and callbacks then get -1
			// as the total.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int count = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					count += read;
					report(count, length);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(StaticMethod.getUriFromTempPath(apk.getParentFile(), apk.getName(), false),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed to start an activity from a Service context; the read grant lets
			// the installer open the content URI.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(install);
			if (callback != null) {
				callback.onBackResult("finish");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stopSelf();
		}
	}

	private void report(int count, int length) {
		if (callback != null) {
			Map<String, Object> progress = new HashMap<String, Object>();
			progress.put("count", count);
			progress.put("length", length);
			callback.onBackResult(progress);
		}
	}
}
