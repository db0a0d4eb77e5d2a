/*
 * Turns an image Uri from the gallery or camera into a file-system path. getImageAbsolutePath
 * sorts the Uri into one of three kinds: a storage-framework document Uri, a plain content Uri or
 * a file Uri. Content lookups go through getDataColumn, which reads the _data column of the first
 * matching row. Cases the code does not handle return null.
 */
package com.weltelix.kangzhidoctor.wenzhen.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相机/相册工具：把相册返回的 Uri 换成图片文件的绝对路径
 */
public class CameraUtil {

	/**
	 * 取图片的绝对路径。支持 file:// 、content://（媒体库）以及 4.4 起的文档 Uri
	 * （外部存储、媒体库）；找不到时返回 null
	 */
	public static String getImageAbsolutePath(Context context, Uri imageUri) {
		if (context == null || imageUri == null) {
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, imageUri)) {
			// Document ids have the form type:id. For example, "image:42" splits into "image" and
			// "42". An id without a colon cannot be resolved.
			String[] split = DocumentsContract.getDocumentId(imageUri).split(":");
			if (split.length < 2) {
				return null;
			}
			if ("com.android.externalstorage.documents".equals(imageUri.getAuthority())) {
				// Only the primary volume maps to the external storage directory:
				// "primary:DCIM/a.jpg" gives that directory plus "/DCIM/a.jpg". Other volumes fall
				// through to null.
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
				Uri contentUri;
				if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				} else {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				}
				// The media id becomes the only selection argument. The row is looked up by _ID in
				// the video, audio or images table, chosen from the type part.
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
			}
			return null;
		}
		if ("content".equalsIgnoreCase(imageUri.getScheme())) {
			// A content Uri already names its row, so no selection is passed.
			return getDataColumn(context, imageUri, null, null);
		}
		if ("file".equalsIgnoreCase(imageUri.getScheme())) {
			return imageUri.getPath();
		}
		return null;
	}

	/** 查询内容提供者的 _data 列（文件路径） */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// A null cursor and an empty cursor both end in null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (IllegalArgumentException | SecurityException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the return from inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
