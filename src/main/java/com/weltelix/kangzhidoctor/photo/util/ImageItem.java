/*
 * One selected picture; it holds only its bitmap, set through the setter.
 */
package com.weltelix.kangzhidoctor.photo.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片
 */
public class ImageItem {
	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
