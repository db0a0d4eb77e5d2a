/*
 * Covers applying for prescribing rights. PrescriptionActivity loads the application from APPLY,
 * takes four pictures with the camera, uploads each to UPLOAD, and submits the returned addresses
 * to WRITE. PrescriptionWaitActivity shows the state named by kaiyao. Setup signs in as a
 * certified doctor with kaiyao 2, grants the camera, mounts external storage and empties
 * FileProvider's cache. photograph plays the camera app by writing a JPEG where the capture
 * intent's output Uri points and returning RESULT_OK.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BannerWapActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescriptionActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescriptionWaitActivity;

import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Applying for prescribing rights (PrescriptionActivity) and the application's status (PrescriptionWaitActivity). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionApplyTest {
    /**
     * Paths for loading the application, uploading one picture and submitting the whole
     * application.
     */
    static final String APPLY = "/app/kzindex/apply", UPLOAD = "/app/kzindex/uploadimg", WRITE = "/app/kzindex/writecard";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void aCertifiedDoctorWithACamera() {
        Screens.signedIn();
        // kaiyao 2 is the state in which the form can be filled in. Submitting writes 3 (in
        // review), and the tests treat 4 as not passed.
        app.getSharedPreferences("renzhengStatus", 0).edit().putString("status", "10000").putString("kaiyao", "2").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public DCIM folder is on the card; Robolectric gives each test its own card, while
        // FileProvider keeps the folders of the first one it saw
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails setup here rather than later, in a file
            // lookup.
            throw new AssertionError(e);
        }
    }

    private static String application(String head) {
        // head fills touxiang, the existing head picture. The title, ID-card and signature
        // pictures start empty, and applyurl is the notice page.
        return "{\"status\":\"10000\",\"data\":{\"name\":\"张医生\",\"hyname\":\"皮肤科\",\"hospital\":\"协和医院\",\"touxiang\":\""
                + head + "\",\"zhicheng\":\"\",\"idcard\":\"\",\"autographimg\":\"\","
                + "\"applyurl\":\"http://www.clinic-app.example/kzwap/apply_note\"}}";
    }

    /** What 收费管理 (ChargeManageActivity) starts for this doctor. */
    private <T extends Activity> T open(Class<T> screen, String kaiyao) {
        // yid 77 is sent with each upload and with the submission. kaiyao selects between the
        // editable and the read-only form.
        Intent start = new Intent(app, screen).putExtra("yid", "77").putExtra("kaiyao", kaiyao);
        return Robolectric.buildActivity(screen, start).setup().get();
    }

    private PrescriptionActivity loadedForm(String head) {
        backend.answer("GET", APPLY, application(head));
        PrescriptionActivity form = open(PrescriptionActivity.class, "2");
        // The form counts as loaded once the name field holds the returned name. confirm is
        // visible for kaiyao 2 but GONE in the read-only copy.
        Screens.until(() -> "张医生".equals(((EditText) form.findViewById(R.id.prescription_name_et)).getText().toString()));
        assertEquals(View.VISIBLE, form.findViewById(R.id.confirm).getVisibility());
        return form;
    }

    /** Taps a picture slot, takes the photo in its dialog, and waits for the upload to be answered with this URL. */
    private void photograph(PrescriptionActivity form, View slot, String url) throws Exception {
        backend.answer("POST", UPLOAD, "{\"status\":10000,\"data\":{\"url\":\"" + url + "\"}}");
        slot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.prescription_dialog_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // Robolectric records a startActivityForResult in both lists. The plain record is taken
        // off here so a later nextStarted does not return the camera intent.
        shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the picture where the address it is given points (external-path "." of the card)
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stripping the "/external/" prefix from the Uri path leaves the file's place under the
        // card root.
        File picture = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        picture.getParentFile().mkdirs();
        try (OutputStream file = new FileOutputStream(picture)) {
            // A real 64 by 48 JPEG is written, so the form has a decodable picture to upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // RESULT_OK comes with an empty Intent, because the picture was written to EXTRA_OUTPUT
        // rather than returned as data.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog shown after the result is the upload's progress dialog; once it closes, the
        // upload has been answered.
        Screens.until(() -> !progress.isShowing());
    }

    @Test
    public void theFourPicturesAreUploadedAndTheApplicationGoesIntoReview() throws Exception {
        PrescriptionActivity form = loadedForm("");
        photograph(form, form.findViewById(R.id.prescription_head_img), "http://img/head.jpg");
        String upload = backend.last("POST", UPLOAD).body;
        // The upload is form-data with a yid field and a pic file part, checked only with
        // contains.
        assertTrue(upload, upload.contains("name=\"yid\"") && upload.contains("77") && upload.contains("name=\"pic\"; filename=\""));
        GridView titles = form.findViewById(R.id.gridView);
        // The title slot is the iv view inside the grid's first cell, built by calling the adapter
        // directly.
        View addTitle = titles.getAdapter().getView(0, null, titles).findViewById(R.id.iv);
        photograph(form, addTitle, "http://img/title.jpg");
        photograph(form, form.findViewById(R.id.prescription_idcard_img), "http://img/id.jpg");
        photograph(form, form.findViewById(R.id.prescription_autographimg_img), "http://img/sign.jpg");
        // One POST per picture slot, four in all, counted from every request the Backend recorded.
        assertEquals(4, backend.requests().stream().filter(r -> r.path.equals(UPLOAD)).count());

        backend.answer("POST", WRITE, "{\"status\":10000}");
        form.findViewById(R.id.confirm).performClick();
        Intent next = Screens.nextStarted(form);
        assertEquals("提交成功", Screens.toast());
        // Decoded, the submission lists each returned address under its key. job holds the title
        // picture even though it was taken second.
        String sent = java.net.URLDecoder.decode(backend.last("POST", WRITE).body, "UTF-8");
        assertEquals("yid=77&head=http://img/head.jpg&identify=http://img/id.jpg&job=http://img/title.jpg"
                + "&signature=http://img/sign.jpg", sent);
        // After submission kaiyao is 3, which the status screen shows as in review.
        assertEquals("3", app.getSharedPreferences("renzhengStatus", 0).getString("kaiyao", ""));
        assertTrue(form.isFinishing());

        // the status screen: in review, and the submitted application can be looked at, read-only
        assertEquals(PrescriptionWaitActivity.class.getName(), next.getComponent().getClassName());
        PrescriptionWaitActivity status = Screens.open(next);
        assertEquals("目前状态: 正在审核...", ((TextView) status.findViewById(R.id.prescription_wait_status_tx)).getText().toString());
        Button look = status.findViewById(R.id.prescription_wait_status_btn);
        assertEquals("查看审核资料", look.getText().toString());
        look.performClick();
        Intent again = Screens.nextStarted(status);
        assertEquals("3", again.getStringExtra("kaiyao"));
        // Answered before the read-only copy opens, so that load gets a non-empty head.
        backend.answer("GET", APPLY, application("head.jpg"));
        PrescriptionActivity readOnly = Screens.open(again);
        assertEquals(View.GONE, readOnly.findViewById(R.id.confirm).getVisibility());
        Screens.until(() -> "张医生".equals(((EditText) readOnly.findViewById(R.id.prescription_name_et)).getText().toString()));
    }

    @Test
    public void anIncompleteApplicationIsRefusedWithTheFirstMissingPicture() {
        // head is already set, so the first missing picture is the title one; nothing is posted to
        // WRITE.
        PrescriptionActivity form = loadedForm("upload/head.jpg");
        form.findViewById(R.id.confirm).performClick();
        assertEquals("请上传职称证明", Screens.toast());
        assertNull(backend.last("POST", WRITE));
    }

    @Test
    public void theApplicationNoticeOpensAsAWebPage() {
        PrescriptionActivity form = loadedForm("");
        form.findViewById(R.id.prescription_shengqing_tx).performClick();
        Intent notice = Screens.nextStarted(form);
        assertEquals(BannerWapActivity.class.getName(), notice.getComponent().getClassName());
        // The notice address is the applyurl from the apply reply, opened in BannerWapActivity
        // under the name 申请须知.
        assertEquals("http://www.clinic-app.example/kzwap/apply_note", notice.getStringExtra("url"));
        assertEquals("申请须知", notice.getStringExtra("name"));
    }

    @Test
    public void aRejectedApplicationCanBeSentAgainAndAnyOtherStateClosesTheStatusScreen() {
        app.getSharedPreferences("renzhengStatus", 0).edit().putString("kaiyao", "4").commit();
        // With kaiyao 4 the screen shows 未通过, and its button reopens the form with yid and kaiyao
        // 4.
        PrescriptionWaitActivity status = open(PrescriptionWaitActivity.class, "4");
        assertEquals("目前状态: 未通过", ((TextView) status.findViewById(R.id.prescription_wait_status_tx)).getText().toString());
        status.findViewById(R.id.prescription_wait_status_btn).performClick();
        Intent form = Screens.nextStarted(status);
        assertEquals(PrescriptionActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("4", form.getStringExtra("kaiyao"));
        assertEquals("77", form.getStringExtra("yid"));

        app.getSharedPreferences("renzhengStatus", 0).edit().putString("kaiyao", "2").commit();
        // With kaiyao 2 the status screen has nothing to show and is finishing as soon as setup
        // returns.
        assertTrue(open(PrescriptionWaitActivity.class, "2").isFinishing());
    }
}
