/*
 * Provides image-loading helpers on the Universal Image Loader singleton, plus a network check.
 * loadImage resolves the real image path, can first clear cached copies to force a reload, and
 * then displays the image with a fixed set of options. Those options use the default drawable
 * while loading, for an empty URI and on failure. AnimateFirstDisplayListener fades an image in
 * the first time its URI is shown. isNetworkConnected reports whether an active network is
 * available.
 */
package com.weltelix.kangzhidoctor.find.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片专用utils
 */
public class Utils {
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    //加载图片开始必须调用开始这个
    public static void loadImage(ImageView imageView, String url, int defaultDrawable) {
        // With refresh false, any cached copy is reused and no cache entries are removed.
        loadImage(imageView, url, defaultDrawable, false);
    }

    public static void loadImage(ImageView imageView, String url, int defaultDrawable, boolean refresh) {
        // The path is resolved by the app's other Utils class, and from here on only the resolved
        // URL is used.
        String imageUrl = com.weltelix.kangzhidoctor.utils.Utils.getRealImagePath(url);
        if (refresh && imageUrl != null) {
            boolean inMemCache = (imageLoader.getMemoryCache().keys().contains(imageUrl));
            boolean inDiskCache = (imageLoader.getDiskCache().get(imageUrl) != null);

            if (inMemCache || inDiskCache) {
                // A cached copy is shown first so the view is not blank; the entries are then
                // removed, and the display call below fetches a fresh copy.
                loadImage(imageView, imageUrl, defaultDrawable);
            }
            //删除磁盘和内存图片
            DiskCacheUtils.removeFromCache(imageUrl, imageLoader.getDiskCache());
            MemoryCacheUtils.removeFromCache(imageUrl, imageLoader.getMemoryCache());
        }
        // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, and
        // considerExifParams applies the EXIF orientation stored in the file.
        displayImage(imageUrl, imageView, new DisplayImageOptions.Builder()
                        .showImageOnLoading(defaultDrawable)
                        .showImageForEmptyUri(defaultDrawable)
                        .showImageOnFail(defaultDrawable)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .build(),
                new AnimateFirstDisplayListener()
        );
    }

    //统一的加载图片
    private static void displayImage(String url, ImageView imageView, DisplayImageOptions options, AnimateFirstDisplayListener animateFirstDisplayListener) {
        imageLoader.displayImage(url, imageView, options, animateFirstDisplayListener);
    }

    //获取网络状态
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        // Reached for a null context, a missing connectivity service, or no active network.
        return false;
    }

    //默认没下载好是有动画效果的
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every listener instance and the fade plays once per URI for
         * the life of the process; entries are only added, and contains scans the linked list
         * linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The view passed in must be an ImageView, or the cast throws; a null bitmap
                // leaves the view unchanged.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Starts a 500 ms fade, and the bitmap is set just below.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                imageView.setImageBitmap(loadedImage);
            }
        }
    }


}
