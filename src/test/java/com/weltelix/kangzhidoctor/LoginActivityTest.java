/*
 * Tests the login screen: a successful login and everything it stores, a refused login, the field
 * checks made before any request, and the automatic login from saved credentials. typeAndTap
 * builds a new LoginActivity, fills both fields and taps the button, so each call starts from a
 * fresh screen. With no saved username and password the screen waits for input; the last test sets
 * them first and expects setup alone to log in.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import backend.Backend;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    static final String LOGIN = "/center_java/da/dac/v1/login";
    static final String SIGN = "/center_java/da/dac/v1/getdocsign";
    /**
     * A code 200 answer whose id, token, hname, isYizhu, hzType, touxiang and yishengname fields
     * the first test expects to find copied into storage.
     */
    static final String DOCTOR = "{\"code\":200,\"description\":\"登录成功啦\",\"data\":{\"id\":\"77\",\"name\":\"张医生\","
            + "\"tel\":\"13800000000\",\"token\":\"tk9\",\"hname\":\"hx77\",\"hpwd\":\"hxpw\",\"isYizhu\":\"1\",\"hzType\":\"2\","
            + "\"touxiang\":\"head.png\",\"yishengname\":\"zhang\"}}";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // MyApplication is a process-wide singleton; the app's logout paths clear the username this way
        MyApplication.getInstance(app).setUsername("");
        MyApplication.getInstance(app).setPassword("");
    }

    private LoginActivity typeAndTap(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void aDoctorLogsInAndReachesTheMainScreen() throws Exception {
        backend.answer("GET", LOGIN, DOCTOR).answer("GET", SIGN, "{\"code\":200,\"data\":\"sig-1\"}");
        LoginActivity login = typeAndTap("13800000000", "secret1");

        android.content.Intent next = Screens.nextStarted(login);
        assertEquals(FunctionActivity.class.getName(), next.getComponent().getClassName());
        Backend.Request sent = backend.last("GET", LOGIN);
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("secret1", sent.param("password"));
        // The token is the phone and the server token joined by a comma; the signature request
        // carries the same value as its authorization, so it can only be sent after the login
        // answer was stored.
        assertEquals("13800000000,tk9", BaseApplication.getInstance().getToken());
        assertEquals("13800000000,tk9", backend.last("GET", SIGN).authorization);
        // log_Id_Name is expected to get id, name, isYizhu and hzType as use_Id, use_Name,
        // is_yizhu and hz_doctor_type.
        SharedPreferences ids = app.getSharedPreferences("log_Id_Name", 0);
        assertEquals("77", ids.getString("use_Id", ""));
        assertEquals("张医生", ids.getString("use_Name", ""));
        assertEquals("1", ids.getString("is_yizhu", ""));
        assertEquals("2", ids.getString("hz_doctor_type", ""));
        // use_myPersona gets tel and token, touxiang as yuantouxiang and yishengname as username.
        SharedPreferences persona = app.getSharedPreferences("use_myPersona", 0);
        assertEquals("13800000000", persona.getString("tel", ""));
        assertEquals("tk9", persona.getString("token", ""));
        assertEquals("head.png", persona.getString("yuantouxiang", ""));
        assertEquals("zhang", persona.getString("username", ""));
        // The typed phone and password are kept in MyApplication, which the saved-credentials test
        // uses to log in without typing.
        assertEquals("13800000000", MyApplication.getInstance(app).getUsername());
        assertEquals("secret1", MyApplication.getInstance(app).getPassword());
        // The push alias is docuid_ plus the doctor's id, the chat client logs in as hname, and
        // LoginHelper records the phone.
        assertEquals("docuid_77", JPushInterface.getAlias());
        assertEquals("hx77", EMClient.getInstance().getCurrentUser());
        assertEquals("13800000000", LoginHelper.getLoggedInUser());
        // The toast shows the server's description text, not a fixed message.
        assertEquals("登录成功啦", Screens.toast());
        assertTrue(login.isFinishing());
        FunctionActivity main = Screens.open(next);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.function_tab_bar).getVisibility());
    }

    @Test
    public void aRefusedLoginShowsTheServersDescriptionAndStays() {
        // A non-200 code: its description is toasted, no screen starts, the phone is not saved and
        // no signature is requested.
        backend.answer("GET", LOGIN, "{\"code\":-3001,\"description\":\"用户名或密码错误\"}");
        LoginActivity login = typeAndTap("13800000000", "wrong");
        assertEquals("用户名或密码错误", Screens.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", MyApplication.getInstance(app).getUsername());
        assertNull(backend.last("GET", SIGN));
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutAnyRequest() {
        // An empty phone is refused first and an empty password second, each with its own toast
        // and without any request being recorded.
        typeAndTap("", "secret1");
        assertEquals("请输入正确的手机号", Screens.toast());
        typeAndTap("13800000000", "");
        assertEquals("密码不能为空", Screens.toast());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void aSavedUsernameAndPasswordLogInAtOnce() {
        backend.answer("GET", LOGIN, DOCTOR).answer("GET", SIGN, "{\"code\":200,\"data\":\"sig-1\"}");
        MyApplication.getInstance(app).setUsername("13800000000");
        MyApplication.getInstance(app).setPassword("secret1");
        // With saved credentials setup alone sends the login with the saved password and moves to
        // the main screen, without a tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(FunctionActivity.class.getName(), Screens.nextStarted(login).getComponent().getClassName());
        assertEquals("secret1", backend.last("GET", LOGIN).param("password"));
    }
}
