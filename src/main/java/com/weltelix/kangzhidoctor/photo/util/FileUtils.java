/*
 * Writes a bitmap as a JPEG file in a fixed folder on external storage.
 */
package com.weltelix.kangzhidoctor.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件
 */
public class FileUtils {
	/** 存图目录（与 ChatActivity.SDPATH 相同，聊天里发图读的就是这里） */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/Photo_LJ/";

	/**
	 * 把图片存为 JPEG：SDPATH + name + ".JPEG"
	 */
	public static void saveBitmap(Bitmap bm, String name) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the folder cannot be made, opening the file
			// below fails with an IOException.
			dir.mkdirs();
		}
		File file = new File(dir, name + ".JPEG");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// An existing file of the same name is overwritten.
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Failures are only logged, so callers get no sign that nothing was written.
			Log.e("FileUtils", "saveBitmap: ", e);
		}
	}
}
