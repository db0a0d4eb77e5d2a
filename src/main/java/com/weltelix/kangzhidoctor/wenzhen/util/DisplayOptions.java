/*
 * Supplies three lazily built image-loading option sets: one for general pictures and two for
 * avatars. Each getter builds its set on the first call, stores it in a static field and returns
 * that same instance afterwards. All callers therefore share one configuration per kind. The sets
 * differ only in their placeholder drawable and in the two avatar sets drawing rounded corners.
 */
package com.weltelix.kangzhidoctor.wenzhen.util;

import android.graphics.Bitmap;

import com.telvevio.skin.doctor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayOptions {
    private static DisplayImageOptions options;
    private static DisplayImageOptions optionsHead;
    private static DisplayImageOptions optionDocHead;

    /**
     * @return 用于漂亮地显示在屏幕上的DisplayImageOptions
     */
    public static DisplayImageOptions getOption() {
        // The first call builds the set and later calls skip this step. The none_pic drawable
        // stands in while loading, for an empty URI and on failure. RGB_565 stores two bytes per
        // pixel instead of four and drops alpha. IN_SAMPLE_INT lets the decoder shrink large
        // images by a whole-number factor. Both settings cut memory use.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.none_pic)
                    .showImageForEmptyUri(R.drawable.none_pic)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.none_pic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }
        return options;
    }


    /**
     * 获取头像所使用的DisplayImageOptions
     * @return 头像的DisplayImageOptions
     */
    public static DisplayImageOptions getOptionHead() {
        if (optionsHead == null) {
            optionsHead = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_header)
                    .showImageForEmptyUri(R.drawable.icon_header)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.icon_header)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(15))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }
        return optionsHead;
    }

    /**
     * 获取医生头像所使用的DisplayImageOptions
     * @return 医生头像的DisplayImageOptions
     */
    public static DisplayImageOptions getOptionHeadDoctor() {
        if (optionDocHead == null) {
            // Same settings as the user avatar set, but the doctor placeholder fills all three
            // fallback slots.
            optionDocHead = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.moren_icon_doctor)
                    .showImageForEmptyUri(R.drawable.moren_icon_doctor)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.moren_icon_doctor)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(15))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        }
        return optionDocHead;
    }

}
