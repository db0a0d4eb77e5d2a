package com.weltelix.kangzhidoctor.photo.util;

import java.util.ArrayList;

/** 本次已选（或拍下）的图片 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
