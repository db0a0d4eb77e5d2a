/*
 * Tests the consultation case editor in three modes: created from the tab, created with type 1
 * (which needs the patient's phone code before going on to the experts), and type 3 (which edits
 * an existing case by bid). The two @Before steps give each test a signed-in, certified doctor,
 * mounted external storage and an empty FileProvider root cache. An image added through addImage
 * passes through the preview screen, whose result is fed back by hand. It is uploaded to UPLOAD,
 * and the file name from the reply goes into the image field of the body POSTed to SAVE. The last
 * test shows an uncertified doctor being sent to certification instead.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.HuizhenTabTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.Backend;

import com.example.localalbum.ui.LocalAlbum;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.find.activity.DiscoverHistoryImageActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.TuiJianExpertsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Creating and editing a medical case: images from the album or the camera, saving, and the certification gate. */
@RunWith(RobolectricTestRunner.class)
public class HuizhenCaseTest {
    /**
     * Image upload; its reply is a URL, and only the last name in it reaches the saved case.
     */
    static final String UPLOAD = "/center_java/file/uploadFile";
    /**
     * Case save; its reply data is the case id passed on to the experts.
     */
    static final String SAVE = "/center_java/da/dafc/v1/sbl";

    /**
     * Reset per test instance, so each test sees only its own answers and requests.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void certifiedDoctor() {
        Screens.signedIn();
        // Status 10000 lets the tab open the editor; the last test overrides it with 50000.
        app.getSharedPreferences("renzhengStatus", 0).edit().putString("status", "10000").commit();
        // Mounted storage is needed for the album to find pictures and for camera files to be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric puts the public folders (DCIM) beside its external storage folder; on a device they are inside it
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
    }

    /** FileProvider keeps its roots in a static cache, which would still name an earlier test's storage folder. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // sCache is a private static field, reached by reflection. Clearing it makes the roots be
        // built again from this test's storage folder the next time a URI is asked for.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Taps the add-image cell and picks the dialog's item (0 camera, 1 album); returns the started request. */
    private static ShadowActivity.IntentForResult addImage(HuiZhenCreatBingliActivity bingli, int item) {
        GridView grid = bingli.findViewById(R.id.gridView);
        // The add-image cell is always the adapter's last position, so count - 1 picks it.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        // The chooser is an AlertDialog list; clicking an item starts the request that is read
        // next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(bingli).getNextStartedActivityForResult();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNewCaseWithAnAlbumImageIsSaved() throws Exception {
        // A three-byte file under DCIM is enough for the album to list it; its content is never
        // read back.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/skin.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The upload reply's URL ends in x.png, which is the name the saved image field must
        // carry.
        backend.answer("POST", UPLOAD, "{\"code\":200,\"data\":\"https://img.clinic-app.example/attached/doctorask/x.png\"}")
                .answer("POST", SAVE, "{\"code\":200,\"data\":\"B55\"}");
        HuiZhenCreatBingliActivity bingli = HuizhenConsultationsTest.fromTab(R.id.my_bingli);
        // The title shows the editor is in create mode.
        assertEquals("创建病历", ((TextView) bingli.findViewById(R.id.title_name)).getText().toString());

        // the album lists the picture on the device; it is ticked and handed back
        ShadowActivity.IntentForResult toAlbum = addImage(bingli, 1);
        assertEquals(LocalAlbum.class.getName(), toAlbum.intent.getComponent().getClassName());
        // The album is built from the returned intent itself, because Robolectric does not launch
        // started activities.
        LocalAlbum album = Robolectric.buildActivity(LocalAlbum.class, toAlbum.intent).setup().get();
        ((GridView) album.findViewById(R.id.local_album_grid)).performItemClick(null, 0, 0);
        // Confirming finishes the album. Its result goes back with null data, so the editor does
        // not take the pick from the result intent.
        album.findViewById(R.id.title_next).performClick();
        assertTrue(album.isFinishing());
        shadowOf(bingli).receiveResult(toAlbum.intent, Activity.RESULT_OK, null);

        // the preview opens on it: its date and section are set there
        ShadowActivity.IntentForResult toPreview = shadowOf(bingli).getNextStartedActivityForResult();
        // A picked image goes to the preview before it reaches the grid.
        assertEquals(DiscoverHistoryImageActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        DiscoverHistoryImageActivity preview = HuizhenTabTest.open(toPreview.intent);
        preview.findViewById(R.id.image_data_select).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2026, 10, 5);
        // DatePicker months count from zero, so month 10 is shown as month 11, and day 5 is padded
        // to 05.
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView imageDate = preview.findViewById(R.id.image_data_select);
        // The date text is set asynchronously, so the check waits for it.
        frames(() -> imageDate.getText().length() > 0);
        assertEquals("2026-11-05", imageDate.getText().toString());
        // rb_2 selects the section recorded as 2 in the saved image field.
        preview.findViewById(R.id.rb_2).performClick();
        // Back is how the preview returns; its result code and intent are passed to the editor by
        // hand.
        preview.onBackPressed();
        shadowOf(bingli).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        type(bingli, R.id.edt_bingli_biaoti, "湿疹病历");
        type(bingli, R.id.edt_bingli_name, "刘患者");
        type(bingli, R.id.edt_bingli_age, "30");
        // check_sex_man is saved as sex "1"; the female button gives "2".
        bingli.findViewById(R.id.check_sex_man).performClick();
        type(bingli, R.id.edt_bingli_deatls, "瘙痒三月");
        // title_next saves in create mode: it uploads the image first, then posts the case.
        bingli.findViewById(R.id.title_next).performClick();

        // The editor finishes after a successful save, so finishing marks the end of both
        // requests.
        frames(bingli::isFinishing);
        assertEquals("病历保存成功", ShadowToast.getTextOfLatestToast());
        // The upload path includes the date chosen in the preview.
        assertTrue(backend.last("POST", UPLOAD).body.contains("doctorask/2026-11-05"));
        String saved = backend.last("POST", SAVE).body;
        assertTrue(saved, saved.contains("\"title\":\"湿疹病历\"") && saved.contains("\"bingshi\":\"瘙痒三月\"")
                && saved.contains("\"sex\":\"1\"") && saved.contains("\"yisheng\":\"77\""));
        // The image field is name:section:date:, here x.png from the upload reply, 2 from rb_2,
        // then the chosen date.
        assertTrue(saved, saved.contains("\"image\":\"x.png:2:2026-11-05:\""));
    }

    @Test
    public void aCaseSentWithThePatientsCodeGoesOnToTheExperts() throws Exception {
        // The code request is answered with a bare JSON string, "true".
        backend.answer("POST", "/center_java/pf/hzoc/ssms", "\"true\"").answer("POST", SAVE, "{\"code\":200,\"data\":\"B56\"}");
        // Started directly in type 1 mode, where the phone and code fields take part.
        Intent create = new Intent(app, HuiZhenCreatBingliActivity.class).putExtra("type", 1);
        HuiZhenCreatBingliActivity bingli = Robolectric.buildActivity(HuiZhenCreatBingliActivity.class, create).setup().get();
        type(bingli, R.id.edt_bingli_biaoti, "痤疮病历");
        type(bingli, R.id.edt_bingli_name, "周患者");
        type(bingli, R.id.edt_bingli_age, "19");
        bingli.findViewById(R.id.check_sex_wuman).performClick();
        type(bingli, R.id.edt_bingli_phon, "13900000001");
        // Requests a code for the typed phone; the success toast means the request returned.
        bingli.findViewById(R.id.btn_getcode).performClick();
        frames(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.last("POST", "/center_java/pf/hzoc/ssms").body.contains("13900000001"));
        type(bingli, R.id.edt_yanzhengma, "4321");
        // In this mode yes_button, not title_next, saves and goes on.
        bingli.findViewById(R.id.yes_button).performClick();

        frames(() -> shadowOf(bingli).peekNextStartedActivity() != null);
        Intent experts = shadowOf(bingli).getNextStartedActivity();
        assertEquals(TuiJianExpertsActivity.class.getName(), experts.getComponent().getClassName());
        // The case id B56 from the SAVE reply is handed to the experts list as bid.
        assertEquals("B56", experts.getStringExtra("bid"));
        String saved = backend.last("POST", SAVE).body;
        // The body carries the code, the phone and sex "2" from the female button.
        assertTrue(saved, saved.contains("\"phoneCode\":\"4321\"") && saved.contains("\"tel\":\"13900000001\"")
                && saved.contains("\"sex\":\"2\""));
    }

    @Test
    public void aCaseIsNotSentWithoutThePatientsCode() {
        Intent create = new Intent(app, HuiZhenCreatBingliActivity.class).putExtra("type", 1);
        HuiZhenCreatBingliActivity bingli = Robolectric.buildActivity(HuiZhenCreatBingliActivity.class, create).setup().get();
        type(bingli, R.id.edt_bingli_biaoti, "痤疮病历");
        type(bingli, R.id.edt_bingli_name, "周患者");
        type(bingli, R.id.edt_bingli_age, "19");
        bingli.findViewById(R.id.check_sex_wuman).performClick();
        type(bingli, R.id.edt_bingli_phon, "13900000001");
        // Without a code the send is refused locally: a toast and no SAVE request.
        bingli.findViewById(R.id.yes_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.last("POST", SAVE));
    }

    @Test
    public void aCameraPictureIsAddedToAnEditedCase() throws Exception {
        // The camera permission is granted before the camera item is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The existing case B5 has an empty image field, so its grid starts with only the add
        // cell.
        backend.answer("GET", "/center_java/da/dafc/v1/gbli", "{\"code\":200,\"data\":{\"id\":\"B5\",\"title\":\"旧病历\","
                + "\"name\":\"刘患者\",\"tel\":\"13900000000\",\"age\":\"30\",\"sex\":\"1\",\"canSeeAll\":\"0\",\"isedit\":\"1\","
                + "\"canthrow\":\"1\",\"bingshi\":\"瘙痒\",\"image\":\"\"}}")
                .answer("POST", UPLOAD, "{\"code\":200,\"data\":\"https://img.clinic-app.example/attached/doctorask/c.jpg\"}")
                .answer("POST", SAVE, "{\"code\":200,\"data\":\"B5\"}");
        // Type 3 with a bid loads that case through gbli.
        Intent edit = new Intent(app, HuiZhenCreatBingliActivity.class).putExtra("type", 3).putExtra("bid", "B5");
        HuiZhenCreatBingliActivity bingli = Robolectric.buildActivity(HuiZhenCreatBingliActivity.class, edit).setup().get();
        // The loaded title appearing shows the gbli reply has filled the form.
        frames(() -> "旧病历".equals(((EditText) bingli.findViewById(R.id.edt_bingli_biaoti)).getText().toString()));
        assertEquals("B5", backend.last("GET", "/center_java/da/dafc/v1/gbli").param("id"));

        // the camera writes its picture where the intent says (a file of the app's FileProvider)
        ShadowActivity.IntentForResult camera = addImage(bingli, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told where to write through EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI path is the provider's /external/ root followed by the file's path under
        // external storage. Dropping the prefix gives the file the camera must write.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Files.write(photo.toPath(), new byte[]{4, 5, 6});
        // The result carries no data, so the editor reads the picture from the file it named.
        shadowOf(bingli).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult toPreview = shadowOf(bingli).getNextStartedActivityForResult();
        assertEquals(DiscoverHistoryImageActivity.class.getName(), toPreview.intent.getComponent().getClassName());
        DiscoverHistoryImageActivity preview = HuizhenTabTest.open(toPreview.intent);
        // The preview is left at once, so no date or section is picked.
        preview.onBackPressed();
        shadowOf(bingli).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Two cells: the new photo plus the add cell.
        assertEquals(2, ((GridView) bingli.findViewById(R.id.gridView)).getAdapter().getCount());

        // title_next saves the edited case, with the upload first.
        bingli.findViewById(R.id.title_next).performClick();
        frames(bingli::isFinishing);
        assertEquals("病历保存成功", ShadowToast.getTextOfLatestToast());
        String saved = backend.last("POST", SAVE).body;
        // The save keeps the id B5. The new image is c.jpg from the upload reply, with section 1
        // because none was picked.
        assertTrue(saved, saved.contains("\"id\":\"B5\"") && saved.contains("\"image\":\"c.jpg:1:"));
    }

    @Test
    public void anUncertifiedDoctorIsSentToCertification() throws Exception {
        // 50000 overrides the certified status set in @Before.
        app.getSharedPreferences("renzhengStatus", 0).edit().putString("status", "50000").commit();
        FunctionActivity main = HuizhenTabTest.openTab();
        // The tab's case button is created asynchronously, so the test waits for it.
        frames(() -> main.findViewById(R.id.my_bingli) != null);
        main.findViewById(R.id.my_bingli).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Instead of the editor, a dialog reports that certification is not done.
        assertEquals("尚未完成认证!", shadowOf(dialog).getMessage().toString());
        // Its positive button leads to the certification screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PerfectMessageActivity1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
