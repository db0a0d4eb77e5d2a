/*
 * Keeps the chosen pictures in one static list that every screen shares.
 */
package com.weltelix.kangzhidoctor.photo.util;

import java.util.ArrayList;

/**
 * 已选图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
