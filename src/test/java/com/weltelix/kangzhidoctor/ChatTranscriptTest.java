/*
 * Drives ChatHistoryActivity under Robolectric against the Backend stub in the two ways it is
 * opened: by an askid extra for a question's transcript, and by groupId plus order extras for a
 * consultation. A third test opens it with neither. Each test queues canned JSON with
 * backend.answer, builds the activity, waits for the list or the empty view to settle, and then
 * checks both the rendered rows and the request the screen sent. PrescribeWebActivity is checked
 * as the target of a tapped medicine row and also on its own, where its JavaScript bridge hands
 * the page's message back as the activity result.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescribeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The read-only transcript (ChatHistoryActivity) and the one prescription it opens (PrescribeWebActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChatTranscriptTest {
    /**
     * Paths matched by backend.answer and backend.last; ASK is fetched with GET and RECORDS is
     * sent with POST in the tests below.
     */
    private static final String ASK = "/app/kzask/asktalk_info";
    private static final String RECORDS = "/app/kzhz/chat_records";
    /**
     * The prescription address that follows the KZMedicine_ prefix in a chat message; the
     * transcript is expected to append &type=1 when it opens it.
     */
    private static final String RX = "http://www.clinic-app.example/appDoctorAndroid/rx.jsp?id=5";

    /**
     * JUnit builds a new instance for each test method, so this initializer resets the shared stub
     * before every test and no canned answer or recorded request carries over.
     */
    private final Backend backend = Backend.get().reset();

    /**
     * Runs before every test, including the one that expects the screen to close at once.
     */
    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /**
     * Builds a fresh row view from the adapter instead of reading ListView children, so rows can
     * be inspected without measuring or laying out the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aGrabbedQuestionsTranscriptOpensItsPrescription() throws Exception {
        // Three records: a patient text (self 0), a doctor text whose message is the KZMedicine_
        // prefix plus the prescription address (self 1), and a type 4 record; they are expected as
        // rows 0, 1 and 2 in that order.
        backend.answer("GET", ASK, "{\"status\":10000,\"data\":["
                + "{\"type\":1,\"self\":\"0\",\"message\":\"医生我脸上起痘\",\"headimg\":\"p.png\"},"
                + "{\"type\":1,\"self\":\"1\",\"message\":\"KZMedicine_" + RX + "\"},"
                + "{\"type\":4,\"message\":\"问诊已结束\"}]}");
        // as QiangdaHistoryActivity and MoreHistoryActivity open it
        Intent intent = new Intent().putExtra("askid", "a9").putExtra("isDanliao", true);
        // The rows are awaited after setup instead of being asserted right away, so the test does
        // not depend on when the reply is delivered.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list);
        Screens.until(() -> list.getAdapter().getCount() == 3);

        // The askid extra must travel as the askid query parameter of the GET.
        assertEquals("a9", backend.last("GET", ASK).param("askid"));
        assertEquals("问答记录", ((TextView) history.findViewById(R.id.title_name)).getText().toString());
        assertEquals("医生我脸上起痘", ((TextView) row(list, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
        // The type 4 record is drawn in its row's timestamp view, not in tv_chatcontent.
        assertEquals("问诊已结束", ((TextView) row(list, 2).findViewById(R.id.timestamp)).getText().toString());
        TextView medicine = (TextView) row(list, 1).findViewById(R.id.tv_chatcontent);
        // A KZMedicine_ message is not shown raw; its row shows a text containing 点击查看推荐 instead.
        assertTrue(medicine.getText().toString().contains("点击查看推荐"));

        // Tapping that text starts PrescribeWebActivity with the prefix stripped and &type=1
        // appended to the address.
        medicine.performClick();
        Intent page = Screens.nextStarted(history);
        assertEquals(PrescribeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(RX + "&type=1", page.getStringExtra("url"));
        // The opened page loads exactly the url extra it was given.
        PrescribeWebActivity prescription = Screens.open(page);
        WebView web = (WebView) prescription.findViewById(R.id.webview);
        assertEquals(RX + "&type=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aConsultationsRecordsComeByOrderAndClearItsGroupsUnreadCount() {
        // The chat SDK is logged in first so that a group message can be received. Quiet ignores
        // the outcome, so the test relies on later assertions, not on the callback.
        EMClient.getInstance().login("hx77", "hxpw", new Quiet());
        EMMessage note = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        note.addBody(new EMTextMessageBody("会诊资料已更新"));
        note.setTo("g1");
        note.setChatType(EMMessage.ChatType.GroupChat);
        // One received message to g1 gives an unread count of 1, the precondition for showing that
        // opening the transcript clears it.
        EMClient.getInstance().chatManager().receiveMessages(note);
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("g1").getUnreadMsgCount());
        // An empty records list is answered so that the screen ends in its empty state.
        backend.answer("POST", RECORDS, "{\"status\":10000,\"data\":[]}");

        // as InformationConsultationActivity and ShipinDetailsActivity open it
        Intent intent = new Intent().putExtra("groupId", "g1").putExtra("huizhen_order_sn", "HZ100").putExtra("yid", "77")
                .putExtra("expert_name", "李医生").putExtra("type", 1);
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();

        // Checked straight after setup with no wait, so the unread count must already be cleared
        // during activity creation, before any reply arrives.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("g1").getUnreadMsgCount());
        assertEquals("聊天记录", ((TextView) history.findViewById(R.id.title_name)).getText().toString());
        // no_tx becoming visible is the sign that the empty records reply was handled.
        Screens.until(() -> history.findViewById(R.id.no_tx).getVisibility() == View.VISIBLE);
        String body = backend.last("POST", RECORDS).body;
        // The form body must carry yid as doctor_id and huizhen_order_sn as order_sn. Passing body
        // as the message prints the actual body if the check fails.
        assertTrue(body, body.contains("doctor_id=77") && body.contains("order_sn=HZ100"));
    }

    /**
     * Runs after every test, even those that never logged in, so the SDK session from the group
     * test cannot leak into later tests.
     */
    @After
    public void chatLoggedOut() {
        EMClient.getInstance().logout(true);
    }

    @Test
    public void withoutAnIdTheTranscriptCloses() {
        // With neither askid nor groupId, the activity finishes during setup and sends no request
        // at all.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, new Intent()).setup().get();
        assertTrue(history.isFinishing());
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void thePrescriptionPageHandsItsResultBack() throws Exception {
        PrescribeWebActivity prescription = Robolectric.buildActivity(PrescribeWebActivity.class,
                new Intent().putExtra("url", RX)).setup().get();
        WebView web = (WebView) prescription.findViewById(R.id.webview);
        // the page moves on to its next address, then calls window.android.sendMessage
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, RX + "&step=2");
        // Calling shouldOverrideUrlLoading directly does not navigate by itself. The last loaded
        // url can therefore only become the new address if the page's client loads it into the
        // WebView.
        assertEquals(RX + "&step=2", shadowOf(web).getLastLoadedUrl());
        // The bridge registered under the name android is invoked by reflection, so the test needs
        // no compile-time knowledge of its class; sendMessage takes one String.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        bridge.getClass().getMethod("sendMessage", String.class).invoke(bridge, "KZMedicine_" + RX);

        ShadowActivity shadow = shadowOf(prescription);
        // A message from the page finishes the activity with RESULT_OK and returns the whole
        // message, prefix included, in the url extra.
        assertTrue(prescription.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("KZMedicine_" + RX, shadow.getResultIntent().getStringExtra("url"));
    }

    /**
     * Callback that ignores login success, error and progress.
     */
    private static final class Quiet implements EMCallBack {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }
}
