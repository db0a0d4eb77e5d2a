package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.weltelix.kangzhidoctor.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRebuildsTheTokenFromTheSavedTelAndToken() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).edit()
                .putString("tel", "13800000000").putString("token", "t0k").commit();
        app.onCreate();
        assertEquals("13800000000,t0k", app.getToken());
    }

    @Test
    public void aHalfStoredLoginBuildsNoToken() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("use_myPersona", Context.MODE_PRIVATE).edit()
                .putString("tel", "13800000000").putString("token", "").commit();
        app.setToken(null);
        app.onCreate();
        assertNull(app.getToken());
    }
}
