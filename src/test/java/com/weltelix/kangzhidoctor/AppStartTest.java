/*
 * Checks what the application does at start with the login saved in the "use_myPersona"
 * preferences. onCreate joins the saved tel and token with a comma into the app token, and leaves
 * it null when the saved token is empty. The middle test stubs the gcp check with 401 and starts
 * WelcomeActivity. The rejected token must clear the username and both saved values, and start
 * LoginActivity with the home category. It must also finish the FunctionActivity that was open
 * before.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.content.Intent;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.activity.WelcomeActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRebuildsTheTokenFromTheSavedTelAndToken() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // commit rather than apply, so both values are on disk before onCreate reads them.
        app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).edit()
                .putString("tel", "13800000000").putString("token", "t0k").commit();
        // Robolectric has already run onCreate before the test body, so it is called again to read
        // the values just saved; for example, tel "13800000000" and token "t0k" give
        // "13800000000,t0k".
        app.onCreate();
        assertEquals("13800000000,t0k", app.getToken());
    }

    @Test
    public void aRejectedTokenLogsOutAndOpensLogin() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The check endpoint is stubbed to refuse the token with 401, which is what triggers the
        // logout.
        Backend.get().reset().answer("GET", "/center_java/da/dac/v1/gcp", 401, "{}");
        app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).edit()
                .putString("tel", "13800000000").putString("token", "old").commit();
        MyApplication.getInstance(app).setUsername("13800000000");
        // The main screen is opened first so the test can watch it being finished by the logout.
        FunctionActivity main = Robolectric.buildActivity(FunctionActivity.class).setup().get();

        Robolectric.buildActivity(WelcomeActivity.class).setup();

        Intent login = Screens.nextStartedOf(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("", MyApplication.getInstance(app).getUsername());
        // The default "x" makes a missing key fail the check, so both values must still be present
        // but empty.
        assertEquals("", app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).getString("tel", "x"));
        assertEquals("", app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).getString("token", "x"));
        // The main screen finishes later than the login start, so it is polled for.
        Screens.until(main::isFinishing);
    }

    @Test
    public void aHalfStoredLoginBuildsNoToken() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).edit()
                .putString("tel", "13800000000").putString("token", "").commit();
        // Clears any token left from an earlier start, so a null result shows onCreate built
        // nothing rather than kept an old value.
        app.setToken(null);
        app.onCreate();
        assertNull(app.getToken());
    }
}
