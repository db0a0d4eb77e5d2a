/*
 * Drives the doctor sign-up screen under Robolectric the way a user reaches it: from the login
 * screen's register entry, through typing, the role popup and the code request, up to the register
 * click. A scripted Backend answers the phone-code GET and the registration POST. The helpers act
 * on the live RegisterActivity. Each test must request a code and pick a role before registering,
 * because the screen refuses the click otherwise. The assertions read back three things: what
 * reached Backend, what landed in shared preferences, and the Intent started next.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FreshDoctorActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Backend paths: answer queues a reply and last looks up a recorded request, both keyed by
     * HTTP method plus one of these paths.
     */
    static final String CODE = "/center_java/da/dac/v1/phoneCode";
    static final String REGISTER = "/center_java/da/dac/v1/doctors";

    /**
     * A field initializer runs once per test method, since JUnit builds a new instance each time,
     * so replies queued by one test do not carry over to the next.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The cast is unchecked, so an id that does not name an EditText fails with
     * ClassCastException.
     */
    private void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private RegisterActivity fromLogin() throws Exception {
        // setup runs the whole create-start-resume cycle, so the register entry exists and can be
        // clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // Builds whatever activity the login screen's Intent names; if that target changes, the
        // implicit cast to RegisterActivity fails here.
        return Screens.open(shadowOf(login).getNextStartedActivity());
    }

    private void requestCode(RegisterActivity screen, String phone) {
        type(screen, R.id.register_phonel_text1, phone);
        // The code request goes out off the main thread, so backend.last could still be null right
        // after the click.
        screen.findViewById(R.id.gain_verification_code_Button1).performClick();
        // Waits for the code button to turn disabled, the visible sign that the request was made,
        // before callers inspect the recorded GET.
        Screens.until(() -> !screen.findViewById(R.id.gain_verification_code_Button1).isEnabled());
    }

    private void pickRole(RegisterActivity screen, int position) {
        screen.findViewById(R.id.register_role).performClick();
        // The popup is read as the application's latest one, so this lookup must come after the
        // click that shows it.
        PopupWindow roles = shadowOf((android.app.Application) app).getLatestPopupWindow();
        ListView list = (ListView) roles.getContentView().findViewById(R.id.popup_list_view);
        // Clicks the row at this position with a null view; position 0 is checked in the first
        // test as a multipart part whose value is 1.
        list.performItemClick(null, position, position);
    }

    @Test
    public void aNewDoctorRegistersFromTheLoginScreenAndGoesOnToTheProfileForm() throws Exception {
        // Both replies are queued before the screen exists; the POST's data value becomes the
        // stored user id checked further down.
        backend.answer("GET", CODE, "{\"code\":200,\"data\":\"sent\"}").answer("POST", REGISTER, "{\"code\":200,\"data\":\"555\"}");
        RegisterActivity screen = fromLogin();
        requestCode(screen, "13800000000");
        // The registration type and the phone travel as query parameters of the code GET.
        assertEquals("DoctorRegistered", backend.last("GET", CODE).param("type"));
        assertEquals("13800000000", backend.last("GET", CODE).param("phone"));
        pickRole(screen, 0);
        type(screen, R.id.register_vierfication_cod_text2, "123456");
        type(screen, R.id.register_password1_text3, "secret1");
        type(screen, R.id.register_password2_text4, "secret1");
        assertTrue(screen.findViewById(R.id.registe_baocui_button1).isEnabled());
        screen.findViewById(R.id.registe_baocui_button1).performClick();

        // Idles the main looper until the POST's callback starts the next screen, then takes that
        // Intent off the queue.
        Intent next = Screens.nextStarted(screen);
        assertEquals(FreshDoctorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("username"));
        assertEquals("secret1", next.getStringExtra("password"));
        // The default is true, so the check passes only if the extra is present and set to false,
        // not merely absent.
        assertFalse(next.getBooleanExtra("fromLogin", true));
        // The empty default means a missing use_uid key fails the comparison with the POST's data
        // value.
        assertEquals("555", app.getSharedPreferences("user_id", 0).getString("use_uid", ""));
        String body = backend.last("POST", REGISTER).body;
        // A multipart part's headers end with a blank line (CRLF CRLF), so a 1 right after one and
        // before the next CRLF is a whole part value, shown here next to the rztype field name.
        assertTrue(body.contains("name=\"rztype\"") && body.contains("\r\n\r\n1\r\n"));
        assertTrue(body.contains("name=\"code\"") && body.contains("123456"));
    }

    @Test
    public void theFormRefusesAsWrittenAndShowsTheServersRefusal() throws Exception {
        // The server's refusal is a negative code with a description, and that description is
        // expected to surface as the toast.
        backend.answer("GET", CODE, "{\"code\":200,\"data\":\"sent\"}")
                .answer("POST", REGISTER, "{\"code\":-3005,\"description\":\"医生已存在\"}");
        RegisterActivity screen = fromLogin();
        // A five-digit phone is refused locally: a toast appears and no code GET is ever recorded.
        type(screen, R.id.register_phonel_text1, "12345");
        screen.findViewById(R.id.gain_verification_code_Button1).performClick();
        assertEquals("请输入正确的手机号", Screens.toast());
        assertNull(backend.last("GET", CODE));

        type(screen, R.id.register_vierfication_cod_text2, "123456");
        type(screen, R.id.register_password1_text3, "secret1");
        type(screen, R.id.register_password2_text4, "secret1");
        // Code and both passwords are filled but no role is picked, so the role check answers
        // first.
        screen.findViewById(R.id.registe_baocui_button1).performClick();
        assertEquals("请选择您的身份", Screens.toast());

        pickRole(screen, 2);
        // The phone is valid now, but no code has been requested in this screen yet.
        type(screen, R.id.register_phonel_text1, "13900000000");
        screen.findViewById(R.id.registe_baocui_button1).performClick();
        assertEquals("请先获取验证码", Screens.toast());

        requestCode(screen, "13900000000");
        // With a code requested, only the second password differs, which triggers the mismatch
        // toast.
        type(screen, R.id.register_password2_text4, "secret2");
        screen.findViewById(R.id.registe_baocui_button1).performClick();
        assertEquals("密码请输入一致", Screens.toast());

        type(screen, R.id.register_password2_text4, "secret1");
        // A filled invite code like 12ab is refused before any request, as the null POST below
        // shows.
        type(screen, R.id.register_yaoqing_text, "12ab");
        screen.findViewById(R.id.registe_baocui_button1).performClick();
        assertEquals("请输入正确邀请码", Screens.toast());
        assertNull(backend.last("POST", REGISTER));

        // An empty invite code passes the local checks and the POST goes out.
        type(screen, R.id.register_yaoqing_text, "");
        screen.findViewById(R.id.registe_baocui_button1).performClick();
        // Polls the latest toast's text instead of using Screens.toast, which would return at once
        // with the earlier invite-code toast.
        Screens.until(() -> "医生已存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Role position 2 yields a multipart part whose value is 0, where position 0 gave 1.
        assertTrue(backend.last("POST", REGISTER).body.contains("\r\n\r\n0\r\n"));
        // After the server refuses, no next screen has been started and the user stays on the
        // form.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
