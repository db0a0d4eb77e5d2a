/*
 * Full-screen image viewer whose only view is a black, fit-centre ImageView built in code. The
 * intent picks the source in priority order: a local file path, an HTML string, or an HTTP URL. A
 * local path is decoded directly, and a URL is handed to FinalBitmap. HTML is rendered through
 * ImageGetterUtil, which caches each image in IMAGE_CAMERA_SAVE_FILE under the last segment of its
 * URL and puts the picture into the image view.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.network.AsyncImageLoader;
import com.weltelix.kangzhidoctor.application.util.ConstantsUtil;
import com.weltelix.kangzhidoctor.network.FinalBitmap;

import java.io.File;
import java.io.FileOutputStream;

public class ImageScanActivity extends Activity {

    private ImageView imageview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras are read, but only the first non-null one in the order path, content,
        // httpURL is used.
        String path = getIntent().getStringExtra("path");
        String content = getIntent().getStringExtra("content");
        String httpURL = getIntent().getStringExtra("httpURL");

        imageview = new ImageView(this);
        imageview.setBackgroundColor(Color.parseColor("#000000"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        imageview.setLayoutParams(params);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

        setContentView(imageview);

        //有选中图片
        if (path != null) {
            // Drawable.createFromPath returns null when the file cannot be decoded, which leaves
            // the view showing only its black background.
            Drawable d = Drawable.createFromPath(path);
            imageview.setImageDrawable(d);

            //图片从WEB上下载
        } else if (content != null) {

            // This TextView is never added to the layout. It only drives Html.fromHtml, which
            // calls getDrawable once per img tag, and that call is how the picture reaches
            // imageview.
            TextView text = new TextView(this);
            text.setText(Html.fromHtml(content, new ImageGetterUtil(
                    text, content), null));

        } else if (httpURL != null) {

            FinalBitmap fb = FinalBitmap.getInstance();

            imageview.setTag(httpURL);

            fb.display(imageview, httpURL, false);

        }

    }

/*********************************下载保存图片**************************************************************/
    private class ImageGetterUtil implements Html.ImageGetter, FinalBitmap.CompleteListener {
        /**
         * text and html are kept so that a finished download can run Html.fromHtml again, which
         * calls getDrawable again and now finds the cached file.
         */
        private TextView text;
        private String html;

        public ImageGetterUtil(TextView text, String html) {
            this.text = text;
            this.html = html;
        }

        @Override
        public Drawable getDrawable(String imageurl) {
            final String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE
                    .getAbsolutePath()
                    + imageurl.substring(imageurl.lastIndexOf("/"));
            File f = new File(path);

            if (f.exists()) {

                Drawable d = Drawable.createFromPath(path);
                // Html needs the returned drawable to carry bounds; the intrinsic size makes it
                // draw at the image's natural size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

                imageview.setImageDrawable(d);

                return d;

            }

            // On a cache miss the image loads asynchronously, and the null returned below means no
            // image is available for this pass.
            BaseApplication.loader.loadImage(imageurl, new AsyncImageLoader.Callback() {

                @Override
                public void imageLoaded(String imageUrl, Bitmap bm, int position) {

                    if (bm == null) return;

                    // The bitmap is saved before the existence check. If saving failed, the bitmap
                    // is shown directly; otherwise fromHtml re-runs and getDrawable now takes the
                    // cache-hit branch.
                    savePhotoToSDCard(bm, imageUrl);

                    if (!new File(path).exists()) {
                        imageview.setImageBitmap(bm);
                        return;
                    }

                    text.setText(Html
                            .fromHtml(html, ImageGetterUtil.this, null));
                }
            });
            return null;
        }

        private void savePhotoToSDCard(Bitmap bmp, String imageurl) {

            // Must build the same path as getDrawable, or saved files would never be found on the
            // next lookup.
            String path = ConstantsUtil.IMAGE_CAMERA_SAVE_FILE
                    .getAbsolutePath()
                    + imageurl.substring(imageurl.lastIndexOf("/"));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // Always written as JPEG at quality 50, whatever extension the URL tail has.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // If the stream failed to open, fos is null, and the resulting exception is
                    // caught by the inner catch.
                    fos.flush();
                    fos.close();
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        }

        @Override
        public void complete(String url, Bitmap bm) {

            // The re-render is posted to the UI thread because it updates a view and the listener
            // may be called from elsewhere.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    text.setText(Html
                            .fromHtml(html, ImageGetterUtil.this, null));
                }
            });
        }
    }
}
