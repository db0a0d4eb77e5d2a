/*
 * Drives the 会诊 consultation screens under Robolectric against canned server answers: the received
 * and sent lists reached from the tab, the consultation detail with its chat, report and case
 * links, and the treatment advice form. Each test registers JSON answers on the shared Backend
 * before opening a screen. It then waits with frames for the asynchronous load and checks the
 * views, the parameters of the recorded requests and the intents each tap starts. The static
 * helpers row and fromTab can be reused by other tests; fromTab relies on HuizhenTabTest to open
 * the tab and to let the earlier screens settle before the next one is built.
 */
package com.weltelix.kangzhidoctor;

import static com.weltelix.kangzhidoctor.HuizhenTabTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.hyphenate.chatuidemo.ChatActivity;
import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.HuiZhenSendBingliActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.InformationConsultationActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.JanyiActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.ReceiverBingliActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Received and sent consultations, the consultation detail and the treatment advice, from the 会诊 tab. */
@RunWith(RobolectricTestRunner.class)
public class HuizhenConsultationsTest {
    /**
     * Paths the tests answer and later look up with backend.last; a path must match the request
     * the screen makes, or the screen gets no canned answer and the waits time out.
     */
    static final String RECEIVED = "/app/kzhz/hzbingli";
    static final String SENT = "/app/kzhz/myhuizhen";
    static final String INFO = "/app/kzhz/bingliInfo";
    static final String PLAN = "/app/kzhz/saveTreatPlan";

    /**
     * reset runs as each test instance is built, and JUnit builds a fresh instance per test
     * method, so no answers or recorded requests carry over between tests.
     */
    private final Backend backend = Backend.get().reset();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /**
     * Asks the adapter to build the row at position with no recycled view and reads one TextView
     * from it, so the check sees what the adapter produces even if the ListView has not laid that
     * row out.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps a header entry of the 会诊 tab and opens the screen it starts. */
    static <T extends Activity> T fromTab(int entry) throws Exception {
        FunctionActivity main = HuizhenTabTest.openTab();
        // The header entry may not exist until the tab's content is built; clicking before it
        // appears would fail on a null view.
        frames(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        // The started intent goes through HuizhenTabTest.open, which first lets the main looper go
        // idle; the result is cast to T unchecked, so a wrong screen type fails only where the
        // caller assigns it.
        return HuizhenTabTest.open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aReceivedConsultationOpensItsDetailAndTheAdviceIsSent() throws Exception {
        // One received row, and a detail answer that is unfinished (is_finish 0); the POST answer
        // lets the advice save succeed.
        backend.answer("GET", RECEIVED, "{\"status\":10000,\"data\":[{\"id\":\"b1\",\"doctor_id\":\"501\",\"hid\":\"g1\","
                + "\"order_sn\":\"HZ1\",\"name\":\"刘患者\",\"sex\":\"1\",\"age\":\"30\",\"zhengduan\":\"湿疹会诊\",\"type\":\"1\","
                + "\"status_str\":\"会诊中\"}]}")
                .answer("GET", INFO, "{\"status\":10000,\"data\":{\"type\":\"1\",\"group_id\":\"g1\",\"is_finish\":\"0\","
                        + "\"order_sn\":\"HZ1\",\"order_id\":\"O1\",\"addtime\":\"2026-12-01\",\"statusstr\":\"会诊中\",\"name\":\"刘患者\","
                        + "\"sex\":\"1\",\"age\":\"30\",\"title\":\"湿疹会诊\",\"send\":2,\"doctorinfo\":{\"docname\":\"王专家\"}}}")
                .answer("POST", PLAN, "{\"status\":10000}");
        ReceiverBingliActivity received = fromTab(R.id.receive_bingli);
        ListView list = received.findViewById(R.id.lunwen_list);
        // The wait expects the adapter to report more items than the single answered row; row 0 is
        // still the data row that is checked.
        frames(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // sex "1" and age "30" are shown as 男 and 30岁 with single spaces, while the detail screen
        // later joins the same values with two spaces before the age.
        assertEquals("刘患者 男 30岁", row(list, 0, R.id.bingli_patient));
        assertEquals("会诊中", row(list, 0, R.id.bingli_status));
        // The list asks for unfinished consultations (is_finish 0) with the signed-in doctor's id,
        // which these assertions expect to be 77, under doctorid.
        assertEquals("0", backend.last("GET", RECEIVED).param("is_finish"));
        assertEquals("77", backend.last("GET", RECEIVED).param("doctorid"));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(received).getNextStartedActivity();
        // The received list marks the detail intent with from = 1; the default -1 makes a missing
        // extra fail the check.
        assertEquals(1, open.getIntExtra("from", -1));
        InformationConsultationActivity detail = HuizhenTabTest.open(open);
        frames(() -> "刘患者 男  30岁".equals(((TextView) detail.findViewById(R.id.text1)).getText().toString()));
        // The detail request carries the tapped row's order_sn HZ1 and doctor_id 501 (as yid), so
        // the list must pass both through the intent.
        assertEquals("HZ1", backend.last("GET", INFO).param("order_sn"));
        assertEquals("501", backend.last("GET", INFO).param("yid"));
        assertEquals("王专家", ((TextView) detail.findViewById(R.id.tv_buddy_user2)).getText().toString());

        // the group chat of the consultation
        detail.findViewById(R.id.chat_ly).performClick();
        // On an unfinished consultation the chat link starts ChatActivity with userId g1, which
        // here matches both the detail answer's group_id and the row's hid.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("userId"));

        // the receiving expert writes the treatment advice
        detail.findViewById(R.id.huizhen_btn).performClick();
        // The advice screen is started for a result, so it is read from the for-result queue; the
        // same intent is replayed with receiveResult at the end.
        Intent advice = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(JanyiActivity.class.getName(), advice.getComponent().getClassName());
        JanyiActivity janyi = HuizhenTabTest.open(advice);
        ((EditText) janyi.findViewById(R.id.edit)).setText("外用激素药膏每日两次，连用两周后复诊，避免接触过敏原。");
        janyi.findViewById(R.id.title_next).performClick();
        // Submitting first opens a confirmation dialog; only its positive button sends the POST.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes itself after the status 10000 answer, which is when RESULT_OK and
        // the 提交成功 toast are checked.
        frames(janyi::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(janyi).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The body is form-encoded: orderid is the detail answer's order_id O1 and yid is the
        // doctor's 77; the Chinese content can be compared only after URL decoding.
        String sent = backend.last("POST", PLAN).body;
        assertTrue(sent, sent.contains("orderid=O1") && sent.contains("yid=77"));
        assertTrue(sent, java.net.URLDecoder.decode(sent, "UTF-8").contains("content=外用激素药膏每日两次"));
        // back on the detail, the consultation is loaded again
        int loads = backend.requests().size();
        shadowOf(detail).receiveResult(advice, Activity.RESULT_OK, null);
        frames(() -> backend.requests().size() > loads && backend.last("GET", INFO) != null);
    }

    @Test
    public void aFinishedConsultationOpensItsTranscriptItsReportAndItsCase() throws Exception {
        // A finished consultation (is_finish 1) with a zurl; the detail is expected to switch the
        // chat link to the transcript and the result button to the report page.
        backend.answer("GET", INFO, "{\"status\":10000,\"data\":{\"type\":\"1\",\"group_id\":\"g2\",\"is_finish\":\"1\","
                + "\"order_sn\":\"HZ2\",\"statusstr\":\"会诊已完成\",\"zurl\":\"https://help.example/report/2\",\"name\":\"刘患者\","
                + "\"sex\":\"1\",\"age\":\"30\",\"send\":1,\"doctorinfo\":{\"docname\":\"王专家\"}}}");
        // The detail is built straight from an intent with bid, doctor_id and huizhen_order_sn,
        // the extras it reads when opened from a list.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), InformationConsultationActivity.class)
                .putExtra("bid", "b2").putExtra("doctor_id", "501").putExtra("huizhen_order_sn", "HZ2");
        InformationConsultationActivity detail = Robolectric.buildActivity(InformationConsultationActivity.class, intent).setup().get();
        TextView chat = detail.findViewById(R.id.chat_tx);
        frames(() -> "查看聊天记录".equals(chat.getText().toString()));
        assertEquals("会诊结果", ((TextView) detail.findViewById(R.id.huizhen_btn)).getText().toString());

        detail.findViewById(R.id.chat_ly).performClick();
        Intent transcript = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.weltelix.kangzhidoctor.activity.ChatHistoryActivity.class.getName(), transcript.getComponent().getClassName());
        assertEquals("g2", transcript.getStringExtra("groupId"));
        detail.findViewById(R.id.huizhen_btn).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.weltelix.kangzhidoctor.find.activity.PaperWapActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("https://help.example/report/2", report.getStringExtra("url"));
        detail.findViewById(R.id.isedit_ly).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The case screen is opened with type 3 and the bid b2 from the starting intent; the
        // default 0 makes a missing type fail.
        assertEquals(3, edit.getIntExtra("type", 0));
        assertEquals("b2", edit.getStringExtra("bid"));
    }

    @Test
    public void adviceShorterThanTwentyCharactersIsNotSent() throws Exception {
        // Only orderid is supplied and no server answer is registered, since a refused advice must
        // not reach the server.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JanyiActivity.class).putExtra("orderid", "O1");
        JanyiActivity janyi = Robolectric.buildActivity(JanyiActivity.class, intent).setup().get();
        ((EditText) janyi.findViewById(R.id.edit)).setText("外用药膏");
        janyi.findViewById(R.id.title_next).performClick();
        assertEquals("治疗建议请输入20个以上字符", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog was ever created, so the check stops before anything could be
        // sent.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theSentListShowsBothTabsAndBackReturnsToTheMainScreen() throws Exception {
        // One sent row: sex "2" and age "41" are shown as 女 41岁, and type "2" as 视频会诊.
        backend.answer("GET", SENT, "{\"status\":10000,\"data\":[{\"bid\":\"b7\",\"doctor_id\":\"501\",\"hid\":\"g7\","
                + "\"order_sn\":\"HZ7\",\"name\":\"陈患者\",\"sex\":\"2\",\"age\":\"41\",\"title\":\"银屑病\",\"type\":\"2\","
                + "\"statusstr\":\"待支付\"}]}");
        HuiZhenSendBingliActivity sent = fromTab(R.id.send_bingli);
        // The list view is looked up inside the wait because it may not exist yet; the count again
        // has to exceed the one answered row.
        frames(() -> sent.findViewById(R.id.find_doctor_listview) != null
                && ((ListView) sent.findViewById(R.id.find_doctor_listview)).getCount() > 1);
        ListView list = sent.findViewById(R.id.find_doctor_listview);
        assertEquals("陈患者 女 41岁", row(list, 0, R.id.bingli_patient));
        assertEquals("视频会诊", row(list, 0, R.id.bingli_type));
        // The sent list sends the doctor's id as doctor_id, a different parameter name from the
        // received list's doctorid.
        assertEquals("0", backend.last("GET", SENT).param("is_finish"));
        assertEquals("77", backend.last("GET", SENT).param("doctor_id"));

        // The second tab reloads with is_finish 1; the wait reads the latest request, so the
        // earlier is_finish 0 request cannot satisfy it.
        sent.findViewById(R.id.layout_2).performClick();
        frames(() -> "1".equals(backend.last("GET", SENT).param("is_finish")));
        assertEquals(View.VISIBLE, sent.findViewById(R.id.bottomline_2).getVisibility());

        // Back goes through onKeyDown: the screen starts the main screen with
        // FLAG_ACTIVITY_CLEAR_TOP and finishes; masking the flags keeps the check true when other
        // flags are also set.
        sent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(sent).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(sent.isFinishing());
    }
}
