/*
 * Opens the two image viewers directly with the extras they read and checks what they fetch, store
 * and show. Each test waits with Screens.until for the asynchronous load, then checks the recorded
 * request and, for ImageScanActivity, the ImageView placed directly in the content frame and the
 * file stored in the app's picture folder.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.Backend;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.ImageScanActivity;
import com.weltelix.kangzhidoctor.activity.ScaleImageActivity;
import com.weltelix.kangzhidoctor.application.util.ConstantsUtil;
import com.weltelix.kangzhidoctor.application.util.MD5Util;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image viewers nothing in the app starts (ScaleImageActivity, ImageScanActivity), opened with their extras. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.signedIn();
    }

    private static ImageView shown(ImageScanActivity viewer) {
        // ImageScanActivity's ImageView is expected to be the first child of the content frame;
        // the cast fails if the screen sets anything else there.
        return (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aPictureOpensFullScreenAndATapClosesIt() throws Exception {
        // imagePath is a server path; the test only waits for its request before tapping, so no
        // answer is registered for it.
        ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class,
                new Intent(app, ScaleImageActivity.class).putExtra("imagePath", "/up/scale1.png")).setup().get();
        Screens.until(() -> backend.last("GET", "/up/scale1.png") != null);
        // A tap on the image closes the viewer.
        viewer.findViewById(R.id.image_iv).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aWebPictureIsDownloadedCachedAndShown() throws Exception {
        backend.answer("GET", "/up/scan1.jpg", "jpeg");
        // A full web address passed as httpURL is stored under the MD5 of the whole address plus
        // .jpg.
        String url = "http://www.app-backend.example/up/scan1.jpg";
        ImageScanActivity viewer = Robolectric.buildActivity(ImageScanActivity.class,
                new Intent(app, ImageScanActivity.class).putExtra("httpURL", url)).setup().get();
        ImageView image = shown(viewer);
        Screens.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertNotNull(backend.last("GET", "/up/scan1.jpg"));
        assertTrue(new File(ConstantsUtil.IMAGE_CAMERA_SAVE_FILE,
                MD5Util.MD5(url) + ".jpg").exists());
    }

    @Test
    public void aPictureInHtmlIsLoadedFromTheAppServerThenShown() throws Exception {
        backend.answer("GET", "/attached/case7.jpg", "jpeg");
        ConstantsUtil.IMAGE_CAMERA_SAVE_FILE.mkdirs(); // the app's picture folder, as FinalBitmap leaves it
        ImageScanActivity viewer = Robolectric.buildActivity(ImageScanActivity.class,
                new Intent(app, ImageScanActivity.class).putExtra("content", "<p><img src=\"/attached/case7.jpg\"></p>"))
                .setup().get();
        ImageView image = shown(viewer);
        Screens.until(() -> image.getDrawable() != null);
        assertNotNull(backend.last("GET", "/attached/case7.jpg"));
        // An img src found in the HTML content is fetched from the app server path and stored
        // under its own file name, case7.jpg, unlike the hashed name used for httpURL.
        assertTrue(new File(ConstantsUtil.IMAGE_CAMERA_SAVE_FILE, "case7.jpg").exists());
    }
}
