/*
 * Walks the forgotten-password flow from LoginActivity. The phone is posted to the newphone
 * endpoint, and the typed code is checked against the code in that reply.
 * ForgetSetxinpasswordActivity then posts the phone and the new password to writePassword and
 * returns to login. The second test checks each refusal: a malformed phone, a wrong code, a phone
 * changed after the code was sent, an unregistered phone, and unequal passwords. askForCode must
 * succeed before next can pass, because the code and phone it compares against come from that
 * reply.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.ForgetPasswordActivity;
import com.weltelix.kangzhidoctor.activity.ForgetSetxinpasswordActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.application.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    /**
     * Paths of the code request and of the password write; both are sent as POST form bodies.
     */
    static final String CODE = "/app/kzyisheng/newphone";
    static final String WRITE = "/app/kzyisheng/writePassword";

    /**
     * A new test instance resets the stub before each test.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // Every test starts with an empty stored username, the logged-out state in which the login
        // screen is opened.
        MyApplication.getInstance(app).setUsername("");
    }

    /**
     * Reaches the forget screen as a user does, by tapping login_forget, and opens the intent that
     * tap starts.
     */
    private ForgetPasswordActivity fromLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();
        return Screens.open(shadowOf(login).getNextStartedActivity());
    }

    private void askForCode(ForgetPasswordActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.qingshuru_phone_hao_edittext1)).setText(phone);
        screen.findViewById(R.id.huode_yangzhengma_Button1).performClick();
    }

    private void next(ForgetPasswordActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.qingshuru_yangzheng_hao_edittext1)).setText(code);
        screen.findViewById(R.id.title_next).performClick();
    }

    @Test
    public void theSmsCodeLetsTheDoctorSetANewPasswordAndLogInAgain() throws Exception {
        backend.answer("POST", CODE, "{\"status\":\"10000\",\"data\":{\"msg\":\"ok\",\"code\":\"4321\"}}")
                .answer("POST", WRITE, "{\"status\":\"10000\"}");
        ForgetPasswordActivity forget = fromLogin();
        askForCode(forget, "13800000000");
        // The code button turning disabled marks the accepted request; the body is exactly the
        // phone as one form field.
        Screens.until(() -> !forget.findViewById(R.id.huode_yangzhengma_Button1).isEnabled());
        assertEquals("phone=13800000000", backend.last("POST", CODE).body);

        // 4321 matches the code in the reply, so the next screen starts.
        next(forget, "4321");
        Intent toSet = Screens.nextStarted(forget);
        assertEquals(ForgetSetxinpasswordActivity.class.getName(), toSet.getComponent().getClassName());
        ForgetSetxinpasswordActivity set = Screens.open(toSet);
        ((EditText) set.findViewById(R.id.set_xin_password_edittext1)).setText("newpass1");
        ((EditText) set.findViewById(R.id.repetition_password_edittext1)).setText("newpass1");
        set.findViewById(R.id.title_next).performClick();

        // Success returns to LoginActivity with a toast. The body pairs the phone from the first
        // screen with the new password, so the phone is carried over to the second screen.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(set).getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("phone=13800000000&new_password=newpass1", backend.last("POST", WRITE).body);
    }

    @Test
    public void aWrongCodeAnUnregisteredPhoneAndUnequalPasswordsAreRefused() throws Exception {
        backend.answer("POST", CODE, "{\"status\":\"10000\",\"data\":{\"msg\":\"ok\",\"code\":\"4321\"}}");
        ForgetPasswordActivity forget = fromLogin();
        // A five-digit number is refused by the phone format check.
        askForCode(forget, "12345");
        assertEquals("请输入正确手机号", Screens.toast());
        askForCode(forget, "13800000000");
        // Waits for the accepted request before typing a code, so that a code exists to compare
        // against.
        Screens.until(() -> backend.last("POST", CODE) != null && !forget.findViewById(R.id.huode_yangzhengma_Button1).isEnabled());
        // 9999 differs from the 4321 in the reply and is refused.
        next(forget, "9999");
        assertEquals("验证码有误，请重新输入", Screens.toast());
        ((EditText) forget.findViewById(R.id.qingshuru_phone_hao_edittext1)).setText("13900000000");
        next(forget, "4321");
        assertEquals("手机号不正确", Screens.toast());
        assertNull(shadowOf(forget).getNextStartedActivity());

        // Status 30002 in the code reply is expected to produce the unregistered-phone toast.
        backend.answer("POST", CODE, "{\"status\":\"30002\"}");
        askForCode(forget, "13700000000");
        Screens.until(() -> "该手机号还未注册".equals(ShadowToast.getTextOfLatestToast()));

        // Built directly without extras. Unequal passwords are refused with a toast, with no
        // writePassword request and no screen started.
        ForgetSetxinpasswordActivity set = Robolectric.buildActivity(ForgetSetxinpasswordActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.set_xin_password_edittext1)).setText("newpass1");
        ((EditText) set.findViewById(R.id.repetition_password_edittext1)).setText("newpass2");
        set.findViewById(R.id.title_next).performClick();
        assertEquals("密码请输入一致", Screens.toast());
        assertNull(backend.last("POST", WRITE));
        assertTrue(shadowOf(set).getNextStartedActivity() == null);
    }
}
