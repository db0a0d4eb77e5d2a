/*
 * Tests the consultation booking flow. An expert is chosen from the recommended list opened from
 * the consultation tab. The detail screen is built from the doctorDetail reply, and an order is
 * created from its date dialog. Helpers from HuizhenTabTest and HuizhenConsultationsTest open
 * screens, and frames waits until asynchronous replies are drawn. The first test follows one
 * expert from list to detail to date to order, then checks the order request and the case screen
 * it opens. The second delivers the payment broadcast to the detail screen's registered receiver
 * and checks its toast and the screen it starts.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.HuizhenTabTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenCreatBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenDocDeatlsActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenSendBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.TuiJianExpertsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Recommended experts, an expert's detail and the booking of a consultation. */
@RunWith(RobolectricTestRunner.class)
public class HuizhenBookingTest {
    static final String DETAIL = "/app/kzhz/doctorDetail";
    static final String ORDER = "/app/kzhz/createOrder";
    /**
     * The expert offers image-text consultation (is_tuwen true) through one service, serv_1, with
     * two times and price 50.00. These values drive the button label and the order fields.
     */
    static final String EXPERT = "{\"status\":10000,\"data\":{\"id\":\"501\",\"name\":\"王专家\",\"hyname\":\"主任医师\","
            + "\"hospital\":\"协和医院\",\"kname\":\"皮肤科\",\"goodat\":\"湿疹\",\"is_tuwen\":true,\"is_shipin\":false,"
            + "\"is_doctor\":false,\"self_serv\":true,\"server\":{\"serv_1\":{\"times\":[\"2026-12-20\",\"2026-12-21\"],"
            + "\"price\":\"50.00\"}},\"content\":{\"tuwen\":\"图文会诊说明\",\"shipin\":\"视频会诊说明\"}}}";

    /**
     * Reset per test instance, so each test sees only its own answers and requests.
     */
    private final Backend backend = Backend.get().reset();
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void certifiedDoctor() {
        Screens.signedIn();
        // Status 10000 marks the doctor certified; the consultation screens are opened past that
        // check.
        app.getSharedPreferences("renzhengStatus", 0).edit().putString("status", "10000").commit();
    }

    @Test
    public void anExpertFromTheListIsBookedAndTheCaseIsWrittenForTheOrder() throws Exception {
        backend.answer("GET", HuizhenTabTest.EXPERTS, HuizhenTabTest.EXPERT_ROWS)
                .answer("GET", DETAIL, EXPERT)
                .answer("GET", ORDER, "{\"status\":10000,\"data\":{\"orderid\":\"O9\",\"qrcode\":\"q.png\",\"describe\":\"d\"}}");
        // fromTab taps rl_view on the consultation tab and returns the screen it started.
        TuiJianExpertsActivity experts = HuizhenConsultationsTest.fromTab(R.id.rl_view);
        ListView list = experts.findViewById(R.id.experts_list);
        // Waits until the adapter exists and holds more than six rows from EXPERT_ROWS before any
        // row is read.
        frames(() -> list.getAdapter() != null && list.getAdapter().getCount() > 6);
        assertEquals("王专家", HuizhenConsultationsTest.row(list, 0, R.id.expert_name));

        // A null view is passed: position 0 alone picks the expert.
        list.performItemClick(null, 0, 0);
        HuiZhenDocDeatlsActivity doctor = HuizhenTabTest.open(shadowOf(experts).getNextStartedActivity());
        TextView book = doctor.findViewById(R.id.tuwen_btn);
        // The label joins serv_1's price with the image-text type. Seeing it means the detail
        // reply has been shown.
        frames(() -> "¥ 50.00 发起图文会诊".equals(book.getText().toString()));
        // The detail is requested with the tapped expert's id as yid and the signed-in id as
        // self_uid.
        assertEquals("501", backend.last("GET", DETAIL).param("yid"));
        assertEquals("77", backend.last("GET", DETAIL).param("self_uid"));

        book.performClick();
        // The booking button opens a dialog listing the service's times in a grid.
        Dialog times = ShadowDialog.getLatestDialog();
        GridView dates = times.findViewById(R.id.grid);
        // Position 1 picks the second of serv_1's two times, which the order must send as
        // end_time.
        dates.performItemClick(null, 1, 1);
        // button2 confirms the chosen time and starts the order request.
        times.findViewById(R.id.button2).performClick();
        frames(() -> shadowOf(doctor).peekNextStartedActivity() != null);
        // The order carries both ids, the chosen time, serv_1's price and type 1 for image-text.
        Backend.Request order = backend.last("GET", ORDER);
        assertEquals("77", order.param("self_uid"));
        assertEquals("501", order.param("other_uid"));
        assertEquals("2026-12-21", order.param("end_time"));
        assertEquals("50.00", order.param("price"));
        assertEquals("1", order.param("type"));
        Intent bingli = shadowOf(doctor).getNextStartedActivity();
        assertEquals(HuiZhenCreatBingliActivity.class.getName(), bingli.getComponent().getClassName());
        // The case screen is started with type 2, together with the order id from the reply and
        // the price and expert name shown on the detail.
        assertEquals(2, bingli.getIntExtra("type", 0));
        assertEquals("O9", bingli.getStringExtra("orderid"));
        assertEquals("50.00", bingli.getStringExtra("price"));
        assertEquals("王专家", bingli.getStringExtra("inDoctorName"));
    }

    @Test
    public void thePaidBroadcastOpensTheSentConsultations() {
        backend.answer("GET", DETAIL, EXPERT);
        Intent intent = new Intent(app, HuiZhenDocDeatlsActivity.class).putExtra("yid", "501");
        // Opened directly with a yid; the list is not needed to test the receiver.
        HuiZhenDocDeatlsActivity doctor = Robolectric.buildActivity(HuiZhenDocDeatlsActivity.class, intent).setup().get();
        // Android hands a registered receiver the context it was registered with (the screen); Robolectric's delivery
        // hands it the application, so the broadcast is delivered here as Android does
        Intent paid = new Intent(app.getPackageName() + ".broadcast").putExtra("intent", 806).putExtra("notifactionId", 3);
        // Every receiver whose filter has that action gets onReceive with the screen as its
        // context.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(paid.getAction())) {
                receiver.getBroadcastReceiver().onReceive(doctor, paid);
            }
        }
        // The toast appears asynchronously, so the check waits for it.
        frames(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(doctor).getNextStartedActivity();
        assertEquals(HuiZhenSendBingliActivity.class.getName(), next.getComponent().getClassName());
        // Starting the sent-consultations screen leaves the detail screen open.
        assertFalse(doctor.isFinishing());
    }
}
