/*
 * Robolectric tests for the form a newly registered doctor completes after choosing a hospital, a
 * department and a title. The @Before step seeds the preferences those pickers write, plus the
 * user id. formBackFromThePickers then starts the form and cycles it back to the front. Each test
 * types the free-text fields and taps next, then checks three things through the shared Backend
 * fake: the info POST, the login that follows and the screen started next. The Backend is reset in
 * a field initialiser, and JUnit builds a new instance for every test, so canned answers and
 * recorded requests never carry over between tests.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FindHospitalActivity;
import com.weltelix.kangzhidoctor.activity.FreshDoctorActivity;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.activity.NotAuditorPassActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.util.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FreshDoctorActivityTest {
    /**
     * Path of the profile POST; tests both answer it and look up its recorded request by it.
     */
    static final String INFO = "/app/kzyisheng/info";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void registeredAndPicked() {
        // Username and the static hospital object outlive a test in the same process, so they are
        // cleared before the form reads them.
        MyApplication.getInstance(app).setUsername("");
        BaseApplication.mHospital = null;
        // The id stored here, 555, is what the submitted body must carry as doctorID=555.
        app.getSharedPreferences("user_id", 0).edit().putString("use_uid", "555").commit();
        // what the hospital, department and title pickers store
        app.getSharedPreferences("hosiptal", 0).edit().putString("select_hosiptal", "北京").putInt("hosiptal_id", 1)
                .putInt("capital_city_id", 11).putString("select_capital_city_hospital", "协和医院")
                .putInt("capital_city_hospital_id", 101).commit();
        // keshi_id 5 and keshi_id1 51 must come back in the body as keshi=5 and keshi1=51.
        app.getSharedPreferences("department", 0).edit().putString("select_department1", "心血管内科")
                .putInt("keshi_id", 5).putInt("keshi_id1", 51).commit();
        // The title text is checked on screen, and post_id 3 must be sent as IndustryTitle=3.
        app.getSharedPreferences("post", 0).edit().putString("post_zhicheng", "主任医师").putInt("post_id", 3).commit();
        // Static fields keep their values across tests in one process, so they are set again here.
        BaseApplication.FRESH_YI_YUAN = "freshyiyuan";
        BaseApplication.FRESH_KE_SHI = "freshkeshi";
        BaseApplication.FRESH_ZHI_CHENG = "freshzhicheng";
    }

    private FreshDoctorActivity formBackFromThePickers() {
        // fromLogin=false together with the phone and password extras; the login check at the end
        // expects this phone and password.
        Intent start = new Intent(app, FreshDoctorActivity.class).putExtra("username", "13800000000")
                .putExtra("password", "secret1").putExtra("fromLogin", false);
        ActivityController<FreshDoctorActivity> form = Robolectric.buildActivity(FreshDoctorActivity.class, start).setup();
        // Pausing, stopping and resuming puts the form through its return-to-front path, so the
        // checks cover what it shows after a picker closes and not only after onCreate.
        form.pause().stop().restart().start().resume();
        return form.get();
    }

    /**
     * Only name and speciality are typed; every other field comes from the seeded preferences.
     */
    private void fill(FreshDoctorActivity form) {
        ((EditText) form.findViewById(R.id.doctor_name_editText1)).setText("张三");
        ((EditText) form.findViewById(R.id.doctor_shangchang_editText8)).setText("高血压");
    }

    @Test
    public void theProfileIsSubmittedAndTheNewDoctorIsLoggedInToTheMainScreen() {
        // data "OK" on the info POST leads on to a login GET and a signature GET, both answered
        // with LoginActivityTest's canned replies.
        backend.answer("POST", INFO, "{\"data\":\"OK\"}").answer("GET", LoginActivityTest.LOGIN, LoginActivityTest.DOCTOR)
                .answer("GET", LoginActivityTest.SIGN, "{\"code\":200,\"data\":\"sig-1\"}");
        FreshDoctorActivity form = formBackFromThePickers();
        assertEquals("协和医院", ((TextView) form.findViewById(R.id.infirmary_TextView_1)).getText().toString());
        assertEquals("心血管内科", ((TextView) form.findViewById(R.id.administrative_TextView_2)).getText().toString());
        assertEquals("主任医师", ((TextView) form.findViewById(R.id.post_TextView_3)).getText().toString());
        fill(form);
        form.findViewById(R.id.title_next).performClick();

        // Screens.nextStarted gives the intent the form started; with data "OK" it is the main
        // screen.
        assertEquals(FunctionActivity.class.getName(), Screens.nextStarted(form).getComponent().getClassName());
        String body = backend.last("POST", INFO).body;
        // Each pair traces back to a seeded preference: 555 from user_id, 1, 11 and 101 from
        // hosiptal, 5 and 51 from department, 3 from post. "ktel=&" shows ktel is sent empty and
        // followed by another field.
        for (String field : new String[] {"doctorID=555", "provinceid=1", "cityid=11", "hospitalID=101", "keshi=5",
                "keshi1=51", "IndustryTitle=3", "ktel=&"}) {
            assertTrue(field + " in " + body, body.contains(field));
        }
        // The login after submission uses the number passed in as the username extra.
        assertEquals("13800000000", backend.last("GET", LoginActivityTest.LOGIN).param("phone"));
        // 77 is not seeded in this class, so it can only come from the canned login reply that the
        // form stored.
        assertEquals("77", app.getSharedPreferences("log_Id_Name", 0).getString("use_Id", ""));
        assertEquals("secret1", MyApplication.getInstance(app).getPassword());
    }

    @Test
    public void anIncompleteFormIsRefusedAnUnauditedDoctorIsToldAndBackReturnsToLogin() {
        FreshDoctorActivity form = formBackFromThePickers();
        // Nothing is typed, so the click must be refused locally: a toast and no recorded POST.
        form.findViewById(R.id.title_next).performClick();
        assertEquals("请完善个人信息", Screens.toast());
        assertNull(backend.last("POST", INFO));

        // Any data value other than "OK" sends the doctor to the not-audited screen instead of the
        // main one.
        backend.answer("POST", INFO, "{\"data\":\"no\"}");
        fill(form);
        form.findViewById(R.id.title_next).performClick();
        assertEquals(NotAuditorPassActivity.class.getName(), Screens.nextStarted(form).getComponent().getClassName());

        // A fresh form is used because the first has already started another screen.
        FreshDoctorActivity again = formBackFromThePickers();
        again.findViewById(R.id.find_hospital_tv).performClick();
        assertEquals(FindHospitalActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Back does not return to the previous screen; it starts login and finishes the form.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
