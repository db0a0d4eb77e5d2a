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
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.find.activity.TreatmentHistoryActivity;
import com.weltelix.kangzhidoctor.fragment.MenzhenFrament;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 门诊 list, hosted as a tab of the main screen, and the treatment history it opens. */
@RunWith(RobolectricTestRunner.class)
public class WenzhenClinicTest {

    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
        backend.answer("GET", "/app/kzyisheng/qiangda", "{\"status\":10000,\"data\":[]}")
                .answer("GET", "/app/kzindex/latestOrder", "{\"status\":10000,\"data\":[]}");
    }

    @Test
    public void theClinicListOpensAPatientsTreatmentHistory() throws Exception {
        backend.answer("POST", "/app/kzclinic/auhtstatus", "{\"status\":10000,\"data\":{\"is_auth\":\"1\"}}")
                .answer("POST", "/app/kzclinic/clinic_users", "{\"status\":10000,\"data\":[{\"uid\":\"p5\",\"username\":\"周先生\","
                        + "\"clinic_order_sn\":\"c-501\",\"clinic_name\":\"东门诊所\",\"mobile\":\"13900000005\",\"unread_num\":1}]}")
                .answer("POST", "/app/kzclinic/treatment_record", "{\"status\":10000,\"data\":[{\"type\":\"1\",\"title\":\"初诊\","
                        + "\"day_nums\":\"第1天\",\"minute\":\"09:30\"}]}");
        FunctionActivity main = mainScreen();
        main.findViewById(R.id.function_tab_menzhen).performClick();
        quickRefreshHeaders(page(main, MenzhenFrament.class).getView());
        later(200);
        ListView rows = page(main, MenzhenFrament.class).getView().findViewById(R.id.menzhen_jinxing_lv);
        Screens.until(() -> rows(rows) == 1);
        assertTrue(backend.last("POST", "/app/kzclinic/clinic_users").body.contains("doctor_id=77"));

        tapRow(rows, 0);
        Intent history = started(main, TreatmentHistoryActivity.class);
        assertEquals("c-501", history.getStringExtra("clinic_order_sn"));
        Activity record = Screens.open(history);
        ListView entries = record.findViewById(R.id.treatment_history_lv);
        Screens.until(() -> rows(entries) == 1);
        assertTrue(backend.last("POST", "/app/kzclinic/treatment_record").body.contains("clinic_order_sn=c-501"));
        assertEquals("周先生", ((TextView) record.findViewById(R.id.title_name)).getText().toString());
    }
}
