/*
 * Walks the pickers reached from FreshDoctorActivity's profile form: hospital by province, city
 * and hospital; a search that ends in adding an unlisted hospital; a two-level department; and a
 * title. Each screen is opened from the Intent the previous one started, and its list is tapped
 * once the Backend's reply has filled it. Results are checked where the pickers leave them: the
 * hosiptal, department and post preferences and BaseApplication's static FRESH_* flags. Setup
 * resets those flags so a value left by an earlier test cannot satisfy an assert.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.AddHospitalActivity;
import com.weltelix.kangzhidoctor.activity.AdministrativeOfficeTwoActivity;
import com.weltelix.kangzhidoctor.activity.CapitalCityActivity;
import com.weltelix.kangzhidoctor.activity.CapitalCityHospitalActivity;
import com.weltelix.kangzhidoctor.activity.FreshDoctorActivity;
import com.weltelix.kangzhidoctor.activity.PersonlInternalInfirmaryActivity;
import com.weltelix.kangzhidoctor.adapeter.AdministrativeOfficeAdapter;
import com.weltelix.kangzhidoctor.adapeter.PostAdapter;
import com.weltelix.kangzhidoctor.application.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    /**
     * Two-row reply template, filled as id, name, id, name. The ids are JSON numbers, and the
     * pickers save them as ints.
     */
    static final String LIST = "{\"status\":\"10000\",\"data\":[{\"id\":%d,\"name\":\"%s\"},{\"id\":%d,\"name\":\"%s\"}]}";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();
    private FreshDoctorActivity form;

    @Before
    public void openTheProfileForm() {
        // These are static fields, so they are cleared before every form is built.
        BaseApplication.mHospital = null;
        BaseApplication.FRESH_YI_YUAN = BaseApplication.FRESH_KE_SHI = BaseApplication.FRESH_ZHI_CHENG = "";
        form = Robolectric.buildActivity(FreshDoctorActivity.class, new Intent().putExtra("fromLogin", false)).setup().get();
    }

    /** Taps the row once the list has loaded. */
    private static void pick(Activity screen, int listId, int row) {
        ListView list = screen.findViewById(listId);
        // The list fills only after its Backend reply, so the wait needs both an adapter and more
        // than row rows before the item click.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
    }

    /**
     * The assert runs before Screens.open, so a screen of the wrong class fails with the class
     * names rather than a cast error.
     */
    private <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = Screens.nextStarted(from);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Screens.open(intent);
    }

    @Test
    public void aHospitalIsChosenByProvinceCityAndHospitalAndStoredForTheForm() throws Exception {
        backend.answer("GET", "/app/kzyisheng/hospitalProvince", String.format(LIST, 1, "北京", 2, "上海"))
                .answer("GET", "/app/kzyisheng/hospitalCity", String.format(LIST, 21, "黄浦区", 22, "徐汇区"))
                .answer("GET", "/app/kzyisheng/hospitalInfo", String.format(LIST, 301, "瑞金医院", 302, "中山医院"));
        // Trace: row 1 of the provinces (上海, id 2) sends the city request with id 2. Row 0 of the
        // cities (黄浦区, id 21) then sends the hospital request with id 21.
        form.findViewById(R.id.infirmary_TextView1_Relativelayout).performClick();
        PersonlInternalInfirmaryActivity provinces = next(form, PersonlInternalInfirmaryActivity.class);
        pick(provinces, R.id.administarative_office_listView1, 1);
        CapitalCityActivity cities = next(provinces, CapitalCityActivity.class);
        pick(cities, R.id.administarative_office_listView1, 0);
        assertEquals("2", backend.last("GET", "/app/kzyisheng/hospitalCity").param("id"));
        CapitalCityHospitalActivity hospitals = next(cities, CapitalCityHospitalActivity.class);
        ListView rows = hospitals.findViewById(R.id.administarative_office_listView1);
        Screens.until(() -> rows.getAdapter() != null);
        assertEquals("21", backend.last("GET", "/app/kzyisheng/hospitalInfo").param("id"));
        // The hospital list holds the two returned rows plus a third, 其他医院, appended at index 2.
        assertEquals("其他医院", ((com.weltelix.kangzhidoctor.application.entity.IdNameEntity) rows.getAdapter().getItem(2)).getName());
        // Picking row 1 (中山医院, id 302) finishes the hospital screen and saves the whole path:
        // province 2, city 21, and the hospital's name and id 302.
        pick(hospitals, R.id.administarative_office_listView1, 1);

        assertTrue(hospitals.isFinishing());
        SharedPreferences chosen = app.getSharedPreferences("hosiptal", 0);
        assertEquals(2, chosen.getInt("hosiptal_id", 0));
        assertEquals(21, chosen.getInt("capital_city_id", 0));
        assertEquals("中山医院", chosen.getString("select_capital_city_hospital", ""));
        assertEquals(302, chosen.getInt("capital_city_hospital_id", 0));
        assertEquals("freshyiyuan", BaseApplication.FRESH_YI_YUAN);
    }

    @Test
    public void aSearchedHospitalThatIsNotListedIsAdded() throws Exception {
        // The search reply gives status as a number and ids as strings, unlike the list replies.
        backend.answer("GET", "/app/kzyisheng/hospitalProvince", String.format(LIST, 1, "北京", 2, "上海"))
                .answer("GET", "/app/kzyisheng/searchHospital", "{\"status\":10000,\"data\":[{\"id\":\"9\",\"name\":\"仁和医院\",\"province\":\"1\",\"city\":\"11\"}]}")
                .answer("GET", "/app/doctor/addHospital", "{\"status\":\"10000\"}");
        form.findViewById(R.id.infirmary_TextView1_Relativelayout).performClick();
        PersonlInternalInfirmaryActivity provinces = next(form, PersonlInternalInfirmaryActivity.class);
        ((EditText) provinces.findViewById(R.id.et_search)).setText("新桥医院");
        provinces.findViewById(R.id.iv_search).performClick();
        // The search popup is shown only after the request is answered, so the test waits for a
        // PopupWindow first.
        Screens.until(() -> shadowOf((android.app.Application) app).getLatestPopupWindow() != null);
        assertEquals("新桥医院", backend.last("GET", "/app/kzyisheng/searchHospital").param("keyword"));
        PopupWindow found = shadowOf((android.app.Application) app).getLatestPopupWindow();
        ListView rows = (ListView) found.getContentView();
        // One search result gives two rows. Row 1, past the result, leads to AddHospitalActivity
        // with the typed name filled in.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);

        AddHospitalActivity add = next(provinces, AddHospitalActivity.class);
        assertEquals("新桥医院", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        // title_next sends the name as hospital_name. A "10000" status gives the toast and
        // finishes the screen.
        add.findViewById(R.id.title_next).performClick();
        assertEquals("添加成功", Screens.toast());
        assertEquals("新桥医院", backend.last("GET", "/app/doctor/addHospital").param("hospital_name"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aDepartmentIsChosenInTwoLevelsAndATitleInOne() throws Exception {
        backend.answer("GET", "/app/kzyisheng/officeListto", String.format(LIST, 5, "内科", 6, "外科"))
                .answer("GET", "/app/kzyisheng/officeTwo", String.format(LIST, 51, "心血管内科", 52, "呼吸内科"))
                .answer("GET", "/app/kzyisheng/zhicheng", "{\"status\":\"10000\",\"data\":{\"position\":[{\"id\":3,\"name\":\"主任医师\"}]}}");
        // The department picker is started for a result with flag 50, so it is read from the
        // for-result record, not through nextStarted.
        form.findViewById(R.id.administrative_TextView2_Relativelayout).performClick();
        Intent toDepartments = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(50, toDepartments.getIntExtra("flag", 0));
        AdministrativeOfficeAdapter departments = Screens.open(toDepartments);
        pick(departments, R.id.administarative_office_listView1, 0);
        AdministrativeOfficeTwoActivity second = next(departments, AdministrativeOfficeTwoActivity.class);
        pick(second, R.id.administarative_office_listView1, 0);
        // Trace: row 0 of the first level (内科, id 5) sends officeTwo with id 5. Row 0 of the
        // second level (心血管内科, id 51) is the one saved.
        assertEquals("5", backend.last("GET", "/app/kzyisheng/officeTwo").param("id"));

        form.findViewById(R.id.post_TextView3_RelativeLayout).performClick();
        // The title reply nests its rows under data.position instead of listing them directly
        // under data.
        PostAdapter titles = Screens.open(shadowOf(form).getNextStartedActivityForResult().intent);
        pick(titles, R.id.post_listView1, 0);

        SharedPreferences department = app.getSharedPreferences("department", 0);
        // Both department levels are kept: keshi_id 5 from the first pick, keshi_id1 51 and its
        // name from the second.
        assertEquals(5, department.getInt("keshi_id", 0));
        assertEquals("心血管内科", department.getString("select_department1", ""));
        assertEquals(51, department.getInt("keshi_id1", 0));
        assertEquals(3, app.getSharedPreferences("post", 0).getInt("post_id", 0));
        assertEquals("freshkeshi", BaseApplication.FRESH_KE_SHI);
        assertEquals("freshzhicheng", BaseApplication.FRESH_ZHI_CHENG);
    }
}
