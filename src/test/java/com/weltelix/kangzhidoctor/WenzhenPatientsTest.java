/*
 * Exercises the patients and 门诊 tabs of the main FunctionActivity, using WenzhenTabTest's helpers
 * to open the main screen, find a tab's fragment, wait for list rows and tap one. @Before queues
 * empty answers for qiangda and latestOrder and a single patient row for the chat list. Each test
 * then queues its own audit-status answer, which the main screen copies into the renzhengStatus
 * preferences; with status 50000 the patients tab shows the certification banner. Tests follow the
 * Intent a tap starts and check its extras and the parameters of the recorded requests.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.WenzhenTabTest.later;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.mainScreen;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.page;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.quickRefreshHeaders;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.rows;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.started;
import static com.weltelix.kangzhidoctor.WenzhenTabTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.hyphenate.chatuidemo.ChatActivity;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.activity.PerfectMessageActivity1;
import com.weltelix.kangzhidoctor.find.activity.PrescribeNewActivity;
import com.weltelix.kangzhidoctor.find.activity.TreatmentHistoryActivity;
import com.weltelix.kangzhidoctor.fragment.FirstInquiryFragment;
import com.weltelix.kangzhidoctor.fragment.MenzhenFrament;
import com.weltelix.kangzhidoctor.wenzhen.activity.AddHuanZheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The patients list and the 门诊 list, hosted as tabs of the main screen, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class WenzhenPatientsTest {
    /**
     * Audit status is requested with the doctor's id as uid.
     */
    static final String AUDIT = "/app/kzyisheng/auditstatus";
    /**
     * The patients list is requested with the doctor's id as yid.
     */
    static final String PATIENTS = "/app/kzindex/newChatlist";

    /**
     * Reset once for each test instance, as JUnit creates a new one per test.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        Screens.signedIn();
        // answer returns the Backend, so answers chain; some endpoints answer status as a number
        // and others as a string, and each keeps its form here.
        backend.answer("GET", "/app/kzyisheng/qiangda", "{\"status\":10000,\"data\":[]}")
                .answer("GET", "/app/kzindex/latestOrder", "{\"status\":10000,\"data\":[]}")
                .answer("GET", PATIENTS, "{\"status\":\"10000\",\"data\":[{\"type\":\"friend\",\"hid\":\"h3\",\"hname\":\"hx_p3\","
                        + "\"touid\":\"p3\",\"username\":\"孙女士\",\"remark\":\"老病人\",\"content\":\"谢谢医生\"}]}");
    }

    @Test
    public void theMainScreenStoresTheCertificationStateThatGatesOtherScreens() {
        backend.answer("GET", AUDIT, "{\"status\":\"10000\",\"data\":{\"kaiyao\":\"3\"}}");
        mainScreen();

        // Mode 0 is private; status and kaiyao are copied from the answer, "10000" and "3" here.
        SharedPreferences gate = app.getSharedPreferences("renzhengStatus", 0);
        assertEquals("10000", gate.getString("status", ""));
        assertEquals("3", gate.getString("kaiyao", ""));
        assertEquals("77", backend.last("GET", AUDIT).param("uid"));
    }

    @Test
    public void thePatientsListOpensAChatWithAPatient() {
        backend.answer("GET", AUDIT, "{\"status\":\"10000\",\"data\":{\"kaiyao\":\"2\"}}");
        FunctionActivity main = mainScreen();
        main.findViewById(R.id.function_tab_patients).performClick();
        FirstInquiryFragment patients = page(main, FirstInquiryFragment.class);
        assertTrue(patients.isVisible());
        ListView rows = patients.getView().findViewById(R.id.wenzhen_list);
        // One row is expected: the single patient queued in @Before.
        Screens.until(() -> rows(rows) == 1);
        assertEquals("77", backend.last("GET", PATIENTS).param("yid"));

        tapRow(rows, 0);
        // The row's hname hx_p3 becomes userId, and its remark and content pass through as remark
        // and lastContent.
        Intent chat = started(main, ChatActivity.class);
        assertEquals("hx_p3", chat.getStringExtra("userId"));
        assertEquals("老病人", chat.getStringExtra("remark"));
        assertEquals("谢谢医生", chat.getStringExtra("lastContent"));
    }

    @Test
    public void anUncertifiedDoctorIsLedFromTheBannerToTheCertificationForm() {
        // Status 50000 with no data is the case that shows the banner.
        backend.answer("GET", AUDIT, "{\"status\":\"50000\"}");
        FunctionActivity main = mainScreen();
        main.findViewById(R.id.function_tab_patients).performClick();
        View banner = page(main, FirstInquiryFragment.class).getView().findViewById(R.id.layout_authenticate);
        // The banner appears only after the audit answer is read, so its visibility is polled.
        Screens.until(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("身份尚未认证", ((TextView) banner.findViewById(R.id.tv_content_renzheng)).getText().toString());

        // Tapping the banner leads to PerfectMessageActivity1.
        banner.performClick();
        started(main, PerfectMessageActivity1.class);
    }

    @Test
    public void thePlusButtonShowsTheDoctorsCardAndQrCode() throws Exception {
        // qrcode_img is empty and username is d77, the value the card shows as the ID.
        backend.answer("GET", AUDIT, "{\"status\":\"10000\",\"data\":{\"kaiyao\":\"2\"}}")
                .answer("GET", "/app/kzyisheng/yhinfo", "{\"status\":\"10000\",\"data\":{\"name\":\"张医生\",\"yiyuanname\":\"一院\","
                        + "\"zhichengname\":\"主任医师\",\"auth_type\":\"认证医生\",\"qrcode_img\":\"\",\"username\":\"d77\"}}");
        // This test puts is_yizhu = "0" in place before the main screen is built; the other tests
        // leave it unset.
        app.getSharedPreferences("log_Id_Name", 0).edit().putString("is_yizhu", "0").commit();
        FunctionActivity main = mainScreen();
        main.findViewById(R.id.function_tab_patients).performClick();

        page(main, FirstInquiryFragment.class).getView().findViewById(R.id.wenzhen_title_bar_jia).performClick();
        Activity card = Screens.open(started(main, AddHuanZheActivity.class));
        TextView id = card.findViewById(R.id.add_huan_zhe_dcotor_number);
        // The card shows "我的ID:" plus the answer's username d77, while the request at the end
        // carries the numeric id 77.
        Screens.until(() -> "我的ID:d77".contentEquals(id.getText()));
        assertEquals("一院", ((TextView) card.findViewById(R.id.add_huan_zhe_dcotor_hospital)).getText().toString());
        assertEquals("77", backend.last("GET", "/app/kzyisheng/yhinfo").param("id"));
    }

    @Test
    public void theClinicListOpensAPatientsTreatmentHistoryWhichPrescribes() throws Exception {
        // The clinic endpoints are POSTs answering status as a number; is_auth "1" comes first,
        // then one clinic row and one treatment entry.
        backend.answer("GET", AUDIT, "{\"status\":\"10000\",\"data\":{\"kaiyao\":\"2\"}}")
                .answer("POST", "/app/kzclinic/auhtstatus", "{\"status\":10000,\"data\":{\"is_auth\":\"1\"}}")
                .answer("POST", "/app/kzclinic/clinic_users", "{\"status\":10000,\"data\":[{\"uid\":\"p5\",\"username\":\"周先生\","
                        + "\"clinic_order_sn\":\"c-501\",\"clinic_name\":\"东门诊所\",\"mobile\":\"13900000005\",\"unread_num\":1}]}")
                .answer("POST", "/app/kzclinic/treatment_record", "{\"status\":10000,\"data\":[{\"type\":\"1\",\"title\":\"初诊\","
                        + "\"day_nums\":\"第1天\",\"minute\":\"09:30\"}]}");
        FunctionActivity main = mainScreen();
        main.findViewById(R.id.function_tab_menzhen).performClick();
        quickRefreshHeaders(page(main, MenzhenFrament.class).getView());
        later(200);
        // After the header refresh and later(200), the list view is looked up afresh from the
        // fragment.
        ListView rows = page(main, MenzhenFrament.class).getView().findViewById(R.id.menzhen_jinxing_lv);
        Screens.until(() -> rows(rows) == 1);
        // The doctor's id goes in the form body as doctor_id.
        assertTrue(backend.last("POST", "/app/kzclinic/clinic_users").body.contains("doctor_id=77"));

        tapRow(rows, 0);
        Intent history = started(main, TreatmentHistoryActivity.class);
        // The row's clinic_order_sn c-501 is passed on, and the history screen posts it back in
        // its own request.
        assertEquals("c-501", history.getStringExtra("clinic_order_sn"));
        Activity record = Screens.open(history);
        ListView entries = record.findViewById(R.id.treatment_history_lv);
        Screens.until(() -> rows(entries) == 1);
        assertTrue(backend.last("POST", "/app/kzclinic/treatment_record").body.contains("clinic_order_sn=c-501"));
        // The history title is the row's username.
        assertEquals("周先生", ((TextView) record.findViewById(R.id.title_name)).getText().toString());

        record.findViewById(R.id.title_next).performClick();
        Intent prescribe = Screens.nextStarted(record);
        assertEquals(PrescribeNewActivity.class.getName(), prescribe.getComponent().getClassName());
        // huanzheid is the row's uid p5 and uid is the doctor's 77; isMenzhen must be true, since
        // its default of false here would fail if the extra were absent.
        assertEquals("p5", prescribe.getStringExtra("huanzheid"));
        assertEquals("77", prescribe.getStringExtra("uid"));
        assertEquals("c-501", prescribe.getStringExtra("clinic_order_sn"));
        assertTrue(prescribe.getBooleanExtra("isMenzhen", false));
    }
}
