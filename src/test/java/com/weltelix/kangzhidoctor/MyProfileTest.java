/*
 * Robolectric tests of the profile editor, opened from the 我的 tab's avatar row for a signed-in
 * doctor whose record the backend serves. Setup waits twice: first for the tab to show the name,
 * then for the profile's own fetch to store the account in the use_myPersona preferences. Each
 * sub-screen (region, speciality, account) is opened from the intent the profile started. Once
 * that sub-screen finishes, backToProfile replays the lifecycle so the profile reads the edit
 * back. The save test then checks what is uploaded and what the PUT to the doctors endpoint
 * carries.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.PersonalActivity;
import com.weltelix.kangzhidoctor.activity.PersonalInternalActivity;
import com.weltelix.kangzhidoctor.activity.PersonlInternalCityActivity;
import com.weltelix.kangzhidoctor.adapeter.PersonalCityAdapter;
import com.weltelix.kangzhidoctor.views.SpecializeViews;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Editing my profile (PersonalActivity) from the 我的 tab's header. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    /**
     * Endpoint the profile saves to with PUT.
     */
    static final String DOCTORS = "/center_java/da/dac/v1/doctors";
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    /**
     * Kept so backToProfile can drive the profile's lifecycle by hand.
     */
    private ActivityController<PersonalActivity> controller;
    private PersonalActivity profile;

    @Before
    public void openFromTheTab() {
        Screens.signedIn();
        backend = Backend.get().reset().answer("GET", MyTabTest.PEOPLE, MyTabTest.DOCTOR);
        FunctionActivity main = MyTabTest.openMyTab();
        TextView name = main.findViewById(R.id.personal_name_textView1);
        // The tab is ready only once the first fetch's name is shown; the fixture is swapped only
        // after that.
        Screens.until(() -> "张三".contentEquals(name.getText()));
        // the profile screen fetches the doctor again: an account that is still the phone number
        backend.answer("GET", MyTabTest.PEOPLE, MyTabTest.DOCTOR.replace("zhang77", "13800000000"));
        main.findViewById(R.id.function_toxiang_imagView_relativeLayout).performClick();
        // Built from the intent the tab started, so the profile gets whatever extras the tab put
        // in it.
        controller = Robolectric.buildActivity(PersonalActivity.class, Screens.nextStarted(main)).setup();
        profile = controller.get();
        // The profile stores the fetched account under username; seeing the phone number there
        // means the second reply has been applied.
        Screens.until(() -> "13800000000".equals(app.getSharedPreferences("use_myPersona", 0).getString("username", "")));
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Back from a sub-screen: PersonalActivity picks the edits up in onRestart. */
    private void backToProfile() {
        controller.pause().stop().restart().start().resume();
    }

    private static void pick(Activity screen, int list, int row) {
        pick((ListView) screen.findViewById(list), row);
    }

    /**
     * Waits until the adapter has more rows than the index, then clicks the view the adapter
     * builds for that row, passing the row as both position and id.
     */
    private static void pick(ListView rows, int row) {
        Screens.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        assertEquals("张三", text(R.id.person_center_inner_1_my_infor_nickname_textview1));
        assertEquals("第一医院", text(R.id.person_center_inner_1_my_infor_hospital_textview1));
        assertEquals("主任医师", text(R.id.person_center_inner_1_my_infor_zhicheng_textview1));

        // region: province, then city
        backend.answer("GET", "/app/kzyisheng/province", "{\"status\":\"10000\",\"data\":[{\"id\":\"19\",\"name\":\"广东\"},"
                + "{\"id\":\"20\",\"name\":\"广西\"}]}")
                .answer("GET", "/app/kzyisheng/city", "{\"status\":\"10000\",\"data\":[{\"cityid\":\"201\",\"cityname\":\"南宁\"}]}");
        profile.findViewById(R.id.person_center_inner_1_my_infor_site_relativelayot).performClick();
        PersonlInternalCityActivity provinces = Screens.open(Screens.nextStarted(profile));
        // Row 1 is 广西, id 20.
        pick(provinces, R.id.city_listView2, 1);
        Intent toCities = Screens.nextStartedOf(app);
        assertEquals(PersonalCityAdapter.class.getName(), toCities.getComponent().getClassName());
        PersonalCityAdapter cities = Screens.open(toCities);
        pick(cities, R.id.city_listView1_lv, 0);
        // The city list is requested with the chosen province id as pid, and picking a city
        // finishes that screen.
        assertEquals("20", backend.last("GET", "/app/kzyisheng/city").param("pid"));
        assertTrue(cities.isFinishing());
        backToProfile();
        // Province and city names are joined with no separator.
        assertEquals("广西南宁", text(R.id.person_center_inner_1_my_infor_site_textview1));

        // sex, from the bottom list, kept through the visits to other screens
        profile.findViewById(R.id.person_center_inner_1_my_infor_gender_relativelayout).performClick();
        // The sex choice is a popup list, not a screen; row 1 is 女, saved below as sex "2".
        PopupWindow sexes = shadowOf(app).getLatestPopupWindow();
        pick((ListView) sexes.getContentView().findViewById(R.id.popup_list_view), 1);
        assertFalse(sexes.isShowing());
        assertEquals("女", text(R.id.person_center_inner_1_my_infor_gender_textview));

        // speciality
        profile.findViewById(R.id.person_center_inner_1_my_infor_shangchang_relativelayot).performClick();
        Intent toSpeciality = Screens.nextStarted(profile);
        // The speciality screen receives the doctor record's current speciality as param.
        assertEquals("湿疹", toSpeciality.getStringExtra("param"));
        SpecializeViews speciality = Screens.open(toSpeciality);
        ((EditText) speciality.findViewById(R.id.doctor_shangchang_textText)).setText("湿疹 银屑病");
        speciality.findViewById(R.id.title_next).performClick();
        backToProfile();
        assertEquals("湿疹 银屑病", text(R.id.doctor_shangchang_textText8));

        // avatar, from the gallery
        File picture = new File(app.getCacheDir(), "me.jpg");
        // Writes a real 40×40 JPEG to the cache, so the gallery result points at a readable file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.findViewById(R.id.person_center_inner_1_my_infor_photo_imageview).performClick();
        PopupWindow sources = shadowOf(app).getLatestPopupWindow();
        // Row 1 of the photo popup is the gallery, shown by the ACTION_GET_CONTENT intent started
        // for a result.
        pick((ListView) sources.getContentView().findViewById(R.id.popup_list_view), 1);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Delivers the file's URI as if it had been chosen in the gallery.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // save: the picture first, then the profile, then the 我的 tab is told
        backend.answer("POST", "/center_java/file/uploadFile", "{\"code\":200,\"data\":\"http://img.clinic-app.example/user/77.jpg\"}")
                .answer("PUT", DOCTORS, "{\"code\":200,\"data\":\"success\"}");
        // Saving ends with the profile finishing, so the wait covers both requests.
        profile.findViewById(R.id.title_next).performClick();
        Screens.until(profile::isFinishing);
        // The uploaded picture's body contains user/77, the doctor's id.
        assertTrue(backend.last("POST", "/center_java/file/uploadFile").body.contains("user/77"));
        String saved = backend.last("PUT", DOCTORS).body;
        assertTrue(saved, saved.contains("\"id\":\"77\""));
        // The region is saved as ids: province 20 as sheng, city 201 as shi.
        assertTrue(saved, saved.contains("\"sheng\":\"20\"") && saved.contains("\"shi\":\"201\""));
        assertTrue(saved, saved.contains("\"shanchanglingyu\":\"湿疹 银屑病\""));
        assertTrue(saved, saved.contains("\"sex\":\"2\""));
        // The avatar saved is the URL the upload returned.
        assertTrue(saved, saved.contains("\"touxiang\":\"http://img.clinic-app.example/user/77.jpg\""));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.person".equals(i.getAction())));
    }

    @Test
    public void theAccountIsChangedOnlyWhileItIsStillThePhoneNumber() throws Exception {
        // an account that is no longer the phone number was changed before: no second change
        app.getSharedPreferences("use_myPersona", 0).edit().putString("username", "zhang77").commit();
        profile.findViewById(R.id.person_center_inner_1_my_infor_zhanghao_relativelayout).performClick();
        assertEquals(null, shadowOf(profile).getNextStartedActivity());

        app.getSharedPreferences("use_myPersona", 0).edit().putString("username", "13800000000").commit();
        profile.findViewById(R.id.person_center_inner_1_my_infor_zhanghao_relativelayout).performClick();
        Intent toAccount = Screens.nextStarted(profile);
        // Flag 1 makes the shared editor screen edit the account.
        assertEquals(1, toAccount.getIntExtra("flag", 0));
        PersonalInternalActivity account = Screens.open(toAccount);
        ((EditText) account.findViewById(R.id.person_center_inner_2_mydata_nickname_edittext)).setText("doctor77");
        account.findViewById(R.id.title_next).performClick();
        // Confirming finishes the account screen before the profile is resumed.
        assertTrue(account.isFinishing());
        backToProfile();
        assertEquals("doctor77", text(R.id.person_center_inner_1_my_infor_zhanghao_textview));
    }
}
