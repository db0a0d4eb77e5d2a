/*
 * Drives the settings screen under Robolectric. Each test taps one item, follows the Intent it
 * starts into the next activity, and checks what that screen sends to the fake Backend or shows.
 * The @Before step signs in, stores a username and resets the Backend before the activity is
 * built, so the answers a test queues and the requests it reads back are its own. Sent requests
 * are inspected afterwards through backend.last, by parameter or by substring of the form body.
 * Work that finishes later is awaited with Screens.until on a condition.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.telvevio.skin.doctor.R;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.weltelix.kangzhidoctor.activity.DeclaredProtocolActivity;
import com.weltelix.kangzhidoctor.activity.DownLoadQrCodeActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.activity.PersonalInternalSetActivity;
import com.weltelix.kangzhidoctor.activity.SettingActivity;
import com.weltelix.kangzhidoctor.application.util.MD5Util;
import com.weltelix.kangzhidoctor.application.util.MyApplication;
import com.weltelix.kangzhidoctor.service.DownloadService;
import com.weltelix.kangzhidoctor.views.WebViewcollect;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (SettingActivity) and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {
    /**
     * The Robolectric application, used for MyApplication, the service binding and the cache-file
     * check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private SettingActivity settings;

    @Before
    public void open() {
        // The username is set here so that the password and logout tests can show it being cleared
        // to an empty string.
        Screens.signedIn();
        MyApplication.getInstance(app).setUsername("13800000000");
        // reset() returns the same Backend, so answers and recorded requests from an earlier test
        // cannot reach this one.
        backend = Backend.get().reset();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * performClick runs the click listener synchronously on the test thread, so the Intent it
     * starts can be read right after.
     */
    private void tap(int id) {
        settings.findViewById(id).performClick();
    }

    @Test
    public void changingThePasswordLogsOut() throws Exception {
        // Status "10000" is the success value that every answer in these tests uses.
        backend.answer("POST", "/app/kzyisheng/editPwd", "{\"status\":\"10000\",\"data\":{\"msg\":\"ok\"}}");
        tap(R.id.txt_change_pwd);
        // Password change and feedback are the same PersonalInternalSetActivity, chosen by the
        // flag extra: 33 here, 35 in the feedback test.
        Intent started = Screens.nextStarted(settings);
        assertEquals(33, started.getIntExtra("flag", 0));
        PersonalInternalSetActivity change = Screens.open(started);
        ((EditText) change.findViewById(R.id.person_center_inner_2_setting_update_password_orininal_edittext)).setText("old123");
        ((EditText) change.findViewById(R.id.person_center_inner_2_setting_update_password_new_edittext)).setText("new12345");
        ((EditText) change.findViewById(R.id.person_center_inner_2_setting_update_password_confirm_edittext)).setText("new12345");
        change.findViewById(R.id.xiu_gai_password_bt).performClick();

        Intent login = Screens.nextStarted(change);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The request is sent with the user id as the "id" parameter; 77 is the id the signed-in
        // state yields.
        Backend.Request sent = backend.last("POST", "/app/kzyisheng/editPwd");
        assertEquals("77", sent.param("id"));
        // The new password travels as its MD5Util.MD51 hash, never as the typed text, and is found
        // as a substring of the form-encoded body.
        assertTrue(sent.body.contains("newpasswd=" + MD5Util.MD51("new12345")));
        // The empty username is how the forced logout after a password change is observed.
        assertEquals("", MyApplication.getInstance(app).getUsername());
    }

    @Test
    public void aboutShowsTheAboutPage() throws Exception {
        // The about page reads doc_about from this answer, while the protocol test's answer fills
        // service, so the two screens use different keys of the same endpoint.
        backend.answer("GET", "/app/kzapi/qrcode", "{\"status\":\"10000\",\"data\":{\"qrcode\":\"q.png\","
                + "\"doc_about\":\"http://www.clinic-service.example/about\",\"service\":\"s\"}}");
        tap(R.id.txt_about);
        WebViewcollect about = Screens.open(Screens.nextStarted(settings));
        WebView web = about.findViewById(R.id.webView_wl_1);
        // The URL reaches the WebView only after the request answers, so the shadow's last loaded
        // URL is polled.
        Screens.until(() -> "http://www.clinic-service.example/about".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aNewVersionIsDownloadedByTheService() throws Exception {
        // Here data is a plain string, the APK address, not an object.
        backend.answer("GET", "/app/kzyisheng/versionnumber", "{\"status\":\"10000\","
                + "\"data\":\"http://www.clinic-portal.example/apk/doctor.apk\"}");
        // The APK itself is served by the same fake Backend, so this body becomes the downloaded
        // file's contents.
        backend.answer("GET", "/apk/doctor.apk", "{\"apk\":\"bytes\"}");
        // the system's side: the service the screen starts and binds
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        // Robolectric does not run real services; registering this binder makes the screen's
        // bindService connect to the instance created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                download.onBind(new Intent()));
        tap(R.id.txt_check_update);
        // Wait until the update dialog is showing its button, since it appears only after the
        // version answer arrives.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_negative) != null);
        // The installed version goes out as a query parameter, "1.0" in this test build.
        assertEquals("1.0", backend.last("GET", "/app/kzyisheng/versionnumber").param("version"));
        // The exit_dialog_negative button is the one that proceeds, both here and in the logout
        // test.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_negative).performClick();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://www.clinic-portal.example/apk/doctor.apk", service.getStringExtra("data"));
        // Robolectric only records startService, so the command is delivered by hand with the
        // recorded Intent.
        download.onStartCommand(service, 0, 1);
        // bound, the service downloads the APK, opens the installer and closes the settings
        Intent install = Screens.nextStartedOf(app);
        // The install Intent must carry the APK MIME type, a content URI from the app's
        // FileProvider authority, and a read grant so the installer can open the file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The served body {"apk":"bytes"} is 15 ASCII characters, so update.apk in the external
        // cache must be exactly 15 bytes.
        assertEquals("{\"apk\":\"bytes\"}".length(), new File(app.getExternalCacheDir(), "update.apk").length());
        // After the installer opens, the settings activity finishes.
        Screens.until(settings::isFinishing);
    }

    @Test
    public void feedbackIsSent() throws Exception {
        backend.answer("POST", "/app/kzapi/opinion", "{\"status\":\"10000\",\"data\":{\"msg\":\"感谢反馈\"}}");
        tap(R.id.txt_feedback);
        Intent started = Screens.nextStarted(settings);
        // Flag 35 selects the feedback form of PersonalInternalSetActivity.
        assertEquals(35, started.getIntExtra("flag", 0));
        PersonalInternalSetActivity feedback = Screens.open(started);
        EditText opinion = feedback.findViewById(R.id.person_center_inner_2_setting_callback_edittext);
        // typed, as a keyboard does: submit is enabled from ten characters of the field's own text on
        opinion.getText().append("字太小看不清楚请放大些");
        View submit = feedback.findViewById(R.id.person_center_inner_2_setting_save_callback_button);
        // The appended text is 11 characters, one past the ten the comment above names, so submit
        // must already be enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The opinion is sent in the background, so wait until the request is recorded.
        Screens.until(() -> backend.last("POST", "/app/kzapi/opinion") != null);
        Backend.Request sent = backend.last("POST", "/app/kzapi/opinion");
        assertEquals("77", sent.param("uid"));
        // The body is form-encoded, so each of the 11 typed characters appears as three
        // percent-escaped UTF-8 bytes, 33 escapes in all.
        assertTrue(sent.body.contains("content=%E5%AD%97%E5%A4%AA%E5%B0%8F%E7%9C%8B%E4%B8%8D%E6%B8%85%E6%A5%9A%E8%AF%B7%E6%94%BE%E5%A4%A7%E4%BA%9B"));
    }

    @Test
    public void theAppsQrCodeIsDrawn() throws Exception {
        // No answer is queued for this test; the bitmap is read straight from the ImageView.
        tap(R.id.txt_qr_code);
        DownLoadQrCodeActivity qr = Screens.open(Screens.nextStarted(settings));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        // The drawn code is 200 pixels wide.
        assertEquals(200, code.getWidth());
        // a QR code's finder pattern: dark top-left module, light quiet zone before it
        assertEquals(Color.WHITE, code.getPixel(0, 0));
        // Pixel (30, 30) lies inside the dark top-left square, past the light margin at (0, 0).
        assertEquals(Color.BLACK, code.getPixel(30, 30));
    }

    @Test
    public void theServiceProtocolIsShown() throws Exception {
        backend.answer("GET", "/app/kzapi/qrcode", "{\"status\":\"10000\",\"data\":{\"qrcode\":\"q.png\","
                + "\"about\":\"a\",\"service\":\"http://www.clinic-service.example/service\"}}");
        tap(R.id.txt_protocol);
        DeclaredProtocolActivity protocol = Screens.open(Screens.nextStarted(settings));
        WebView web = protocol.findViewById(R.id.webView_wl);
        Screens.until(() -> "http://www.clinic-service.example/service".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void logoutClearsTheAccountAndTheChatAndVideoLogins() {
        // The callback does nothing; the assertion below only needs the chat client to report an
        // earlier login.
        EMClient.getInstance().login("doc77", "pw", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // A video login is made as well, so that logout can be shown to clear it.
        new LoginHelper(app).tlsLogin("13800000000", "sig", "张医生");
        tap(R.id.btn_exit);
        // The confirm dialog opens on the exit tap; its negative-id button carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_negative).performClick();

        Intent login = Screens.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", MyApplication.getInstance(app).getUsername());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // A null logged-in user shows the video login was cleared along with the chat login and
        // the stored username.
        assertNull(LoginHelper.getLoggedInUser());
    }
}
