/*
 * Bitmap helpers for avatars and uploads. toRoundBitmap crops the centre square and masks it to a
 * circle, and getBitmap(bytes, w, h) decodes with a downsampling factor. getImage is the pipeline
 * for a local file: a bounds-only decode picks a sample size, compressImage re-encodes as JPEG
 * until the result is about 100 KB and decodes it, zoomImage scales it to 480 px wide, and
 * zoomBitmap applies that scale plus the rotation that updateImageOrientation reads from the EXIF
 * tag. The file path is passed through every step only so the EXIF data can be read at the end.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtil {
	/**
	 * 获得圆形图片的方法
	 * 
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// The shorter side sets the square. 400x300 gives roundPx 150, clip 50, src (50,0,350,300)
		// and dst (0,0,300,300). The halves use integer division, so odd sizes lose a pixel:
		// 401x300 gives clip 50, and a 301-wide source is drawn into 300.
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clear the canvas to transparent first so that only the circle drawn next has alpha. The
		// circle's grey never shows, because SRC_IN keeps only source pixels where the destination
		// is opaque.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		// 圆角半径为边长一半,画出的圆角矩形即为圆
		 canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// With SRC_IN the photo is drawn only inside the circle already on the canvas, so the
		// corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	public static Bitmap getBitmap(byte[] bytes,int realwidth,int realhidth){
		BitmapFactory.Options options = null;
		Bitmap  bitmap = null;
		if(bytes!=null){
			options = new BitmapFactory.Options();
			// This first pass reads only outWidth and outHeight and returns no bitmap; the second
			// decode is the one that fills bitmap.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options); 
			int realWidth = options.outWidth;
			int realHight = options.outHeight;
			// Integer ratios, and the larger one wins: 2000x1500 into 480x800 gives 4 and 1, so
			// inSampleSize is 4. A smaller image gives 0, which the decoder treats as 1. A zero
			// target size divides by zero.
			int widthExceed =  realWidth/realwidth;
			int hightExceed = realHight/realhidth;
			int inSampleSize = (widthExceed>hightExceed)?widthExceed:hightExceed;
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options); 
		}
		return bitmap;
	}
	
	/**
	 * 加载本地图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap getImage(String imageUrl) {
		Bitmap bitmap = null;
		{
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imageUrl, option);
			option.inJustDecodeBounds = false;
			int sc = 1;
			// Only landscape images wider than 480 or portrait images taller than 800 are sampled,
			// and the factor is truncated: 3000x2000 gives 6. Square images keep 1 at any size.
			if (option.outWidth > option.outHeight && option.outWidth > 480) {
				sc = (int) (option.outWidth / 480f);
			} else if (option.outWidth < option.outHeight
					&& option.outHeight > 800) {
				sc = (int) (option.outHeight / 800f);
			}
			option.inSampleSize = sc > 0 ? sc : 1;
			bitmap = BitmapFactory.decodeFile(imageUrl, option);
		}
		// decodeFile returns null for a missing or unreadable file, and then compression and
		// scaling are skipped.
		if (bitmap == null) {
			return null;
		}
		bitmap = compressImage(bitmap, imageUrl);
		return bitmap;
	}

	/**
	 * 质量压缩方法
	 * @param image
	 *            压缩前的图
	 * @param file
	 *            图片的路径
	 * @return
	 */
	private static Bitmap compressImage(Bitmap image, String file) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Quality runs 100, 100, 90, 80 and so on, because each pass compresses with the current
		// value before lowering it. The loop stops once length/1024 is 100 or less, which means up
		// to 103423 bytes.
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		// Decoding the reduced JPEG makes the returned bitmap carry the quality loss. decodeStream
		// may return null, and zoomImage checks for that.
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(bais, null, null);
		// 质量压缩后再按比例缩放
		bitmap = zoomImage(bitmap, file);
		return bitmap;
	}

	/**
	 * 按原比例缩放图片
	 * @param bitmap
	 *             需要缩放图片
	 * @return
	 */
	private static Bitmap zoomImage(Bitmap bitmap, String file) {
		if (bitmap == null) {
			return null;
		}
		int WIDTH = 480;
		// Width is fixed at 480, so narrower images are enlarged. Height keeps the aspect ratio in
		// integer math: 1000x750 gives 750*480/1000 = 360.
		int HIGHT = bitmap.getHeight() * 480 / bitmap.getWidth();
		bitmap = zoomBitmap(bitmap, WIDTH, HIGHT, file);
		return bitmap;
	}
	/**
	 * 按比例缩放建
	 * @param bitmap 
	 *            需要缩放的图片
	 * @param newWidth
	 *            缩放后的图片的宽度
	 * @param newHeight
	 *            缩放后的图片的高度
	 * @return 返回按比例缩放后的图片
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth, int newHeight,
			String file) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		matrix.postScale(scaleWidth, scaleHeight);
		// The rotation is applied after the scale, so a 90 or 270 degree tag swaps the output
		// size: 480x360 turned 90 degrees becomes 360x480.
		int orientationDegree = updateImageOrientation(file);
		if (orientationDegree != 0) {
			matrix.postRotate(orientationDegree);
		}
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newBitmap;
	}
	
	/**
	 * 根据图片文件的旋转角度，对图片进行上下左右的调整
	 * 
	 * @param photopath
	 * @return
	 */
	public static int updateImageOrientation(String photopath) {
		int orientationDegree = 0;
		ExifInterface exifInterface = null;
		// A path that cannot be opened gives 0 degrees instead of an exception, so callers can
		// always apply the result.
		try {
			exifInterface = new ExifInterface(photopath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exifInterface != null) {
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			// Only the three pure rotation tags map to angles; normal, undefined and mirrored
			// orientations all stay 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientationDegree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientationDegree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientationDegree = 270;
				break;
			}
			// 修改photo exif orientation信息
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "0");
		}
		return orientationDegree;
	}
}
