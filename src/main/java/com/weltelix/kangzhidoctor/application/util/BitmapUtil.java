/*
 * Two ways to get a Bitmap: a scaled-down decode of a local file, and a plain download-and-decode
 * of a web image.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片解码工具
 */
public class BitmapUtil {

	/**
	 * 按目标宽高缩小解码本地图片（file:// 的 Uri）：按 2 的幂缩小，两边仍不小于目标宽高；
	 * 读不到时返回 null
	 */
	public static Bitmap decodeBitmap(Uri uri, int width, int height) {
		String path = uri.getPath();
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into outWidth and outHeight without allocating
		// pixels. The flag is then cleared so that the second pass decodes the image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		int inSampleSize = 1;
		if (width > 0 && height > 0) {
			// The sample size doubles while the halved size still covers the target. For example,
			// 4000x3000 aimed at 1000x700 stops at 4, which gives 1000x750. A zero or negative
			// target keeps the full size.
			while (options.outWidth / (inSampleSize * 2) >= width
					&& options.outHeight / (inSampleSize * 2) >= height) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 下载并解码网络图片；地址为空、下载或解码失败时返回 null（在后台线程调用）
	 */
	public static Bitmap getHttpBitmap(String url) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
