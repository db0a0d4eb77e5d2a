package com.weltelix.kangzhidoctor.photo.util;

import android.graphics.Bitmap;

/** 一张选中（或拍下）的图片 */
public class ImageItem {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
