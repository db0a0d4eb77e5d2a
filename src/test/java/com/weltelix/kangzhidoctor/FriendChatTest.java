/*
 * Robolectric tests for the friend chat screen. @Before opens it with the extras another screen
 * passes (hid, touid, title, type), lets it load a three-message thread from chatinfo, and waits
 * until all three rows are in the adapter, so every test can read rows at once. row() inflates a
 * fresh view for one adapter position. Sending is checked in three forms: text as a form field, a
 * camera photo as a multipart part, and a case picked from the case list once the chat is resumed.
 * Replies arrive asynchronously, so checks poll with Screens.until before reading the recorded
 * requests.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.find.activity.AllCaseAtivity;
import com.weltelix.kangzhidoctor.find.activity.BidWapActivity;
import com.weltelix.kangzhidoctor.find.activity.ChatActivity;
import com.weltelix.kangzhidoctor.find.activity.ScalePicActivity;
import com.weltelix.kangzhidoctor.photo.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Friend chat (find.activity.ChatActivity): the thread from chatinfo, and text, photo and case sent through sendmessage. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {
    private static final String CHATINFO = "/app/kzfound/chatinfo";
    private static final String SEND = "/app/kzfound/sendmessage";
    /**
     * One message of each type: 1 is text, 2 is an image with a thumb and a full-size path, 3 is a
     * case with a bid. Rows 0, 1 and 2 are read in that order by the tests.
     */
    private static final String THREAD = "{\"status\":\"10000\",\"data\":["
            + "{\"position\":1,\"type\":1,\"title\":\"医生您好\",\"addtime\":\"09:00\",\"headimg\":\"a.png\"},"
            + "{\"position\":1,\"type\":2,\"thumb\":\"/up/t1.png\",\"image\":\"/up/big1.png\",\"addtime\":\"09:01\"},"
            + "{\"position\":0,\"type\":3,\"bid\":\"31\",\"name\":\"李四\",\"sex\":\"男\",\"diagnosis\":\"湿疹\","
            + "\"basiccondition\":\"手背红疹\",\"addtime\":\"09:02\"}]}";

    private final Backend backend = Backend.get().reset();
    /**
     * Kept so the case test can pause and stop the chat, then restart and resume it.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;
    private ListView thread;

    @Before
    public void openTheChatAsFirstInpuiryActivityDoes() {
        // Screens.signedIn supplies the signed-in id 77 that appears as userid, uid and yid in the
        // requests.
        Screens.signedIn();
        // sendmessage is answered with status 10000 for every send path in this class.
        backend.answer("GET", CHATINFO, THREAD).answer("POST", SEND, "{\"status\":\"10000\"}");
        Intent intent = new Intent().putExtra("hid", "h5").putExtra("touid", "u8").putExtra("title", "王五")
                .putExtra("type", "2");
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chat = controller.get();
        thread = (ListView) chat.findViewById(R.id.raise_question_more_question_detail_xlistview);
        // A count of 3 means every message in THREAD became a row.
        Screens.until(() -> thread.getAdapter().getCount() == 3);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row, so rows can be checked without
        // laying out the ListView.
        return thread.getAdapter().getView(position, null, thread);
    }

    @Test
    public void theThreadShowsAndATypedTextIsSent() {
        // The thread is asked for by the hid extra and the signed-in id.
        assertEquals("h5", backend.last("GET", CHATINFO).param("hid"));
        assertEquals("77", backend.last("GET", CHATINFO).param("userid"));
        assertEquals("王五", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
        assertEquals("医生您好", ((TextView) row(0).findViewById(R.id.chat_content)).getText().toString());
        // Row 2 is the case message, and it shows its diagnosis.
        assertEquals("湿疹", ((TextView) row(2).findViewById(R.id.bl_textView3)).getText().toString());

        ((EditText) chat.findViewById(R.id.stretch_chat_main_background_1_et)).setText("请按时用药");
        chat.findViewById(R.id.send_chat_button_bt1).performClick();

        // A successful send is followed by a second chatinfo fetch, so the wait needs both the
        // POST and a chatinfo count of 2: the first load plus one reload.
        Screens.until(() -> backend.last("POST", SEND) != null && backend.requests().stream()
                .filter(r -> r.path.equals(CHATINFO)).count() == 2);
        String body = backend.last("POST", SEND).body;
        assertTrue(body, body.contains("hid=h5") && body.contains("uid=77") && body.contains("touid=u8"));
        // The title is matched in the encoded form the body carries, not as typed.
        assertTrue(body, body.contains("title=%E8%AF%B7%E6%8C%89%E6%97%B6%E7%94%A8%E8%8D%AF"));
        // The input box is expected to be empty again once the send has completed.
        Screens.until(() -> ((EditText) chat.findViewById(R.id.stretch_chat_main_background_1_et)).length() == 0);
    }

    @Test
    public void anEmptyTextIsRefused() {
        // With no text typed the send is refused locally: a toast and no POST.
        chat.findViewById(R.id.send_chat_button_bt1).performClick();
        assertEquals("内容不能为空", Screens.toast());
        assertEquals(null, backend.last("POST", SEND));
    }

    @Test
    public void aPhotoFromTheCameraIsUploaded() {
        // The add button opens the extra panel; its camera item starts an image-capture request
        // for a result.
        chat.findViewById(R.id.chat_tian_jia_image_view).performClick();
        chat.findViewById(R.id.lv2_chat_camera_image_Relativelayout).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        // both name the card's Photo_LJ folder; Robolectric gives each test its own card, and the two classes may load in different tests
        ChatActivity.SDPATH = FileUtils.SDPATH;
        // The result returns a 4x4 bitmap in the data extra, as a camera that hands back a
        // thumbnail would.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Delivering the result is what starts the upload; there is no separate send tap.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, shot);

        Screens.until(() -> backend.last("POST", SEND) != null);
        String body = backend.last("POST", SEND).body;
        // The photo goes as a multipart part named image with a .JPEG file name. touid is a plain
        // part whose value follows the blank line.
        assertTrue(body, body.contains("name=\"image\"; filename=\"") && body.contains(".JPEG\""));
        assertTrue(body, body.contains("name=\"touid\"\r\n\r\nu8"));
    }

    @Test
    public void aPickedCaseIsSentOnReturn() throws Exception {
        backend.answer("GET", "/app/kzfound/thisbingli", "{\"status\":\"10000\",\"data\":[{\"bid\":\"41\",\"name\":\"赵六\","
                + "\"sex\":\"女\",\"age\":\"30\",\"diagnosis\":\"痤疮\",\"shijian\":\"2026-12-01\"}]}");
        chat.findViewById(R.id.chat_tian_jia_image_view).performClick();
        chat.findViewById(R.id.lv3_chat_disease_image_RelativeLayout).performClick();
        // Pausing and stopping the chat matches it being covered by the case list. The later
        // restart and resume is when the picked case is sent.
        controller.pause().stop();
        // Screens.open builds the started case list from its intent.
        AllCaseAtivity cases = Screens.open(Screens.nextStarted(chat));
        ListView list = (ListView) cases.findViewById(R.id.all_case_list);
        Screens.until(() -> list.getAdapter() != null);
        // The case list is fetched with yid set to the signed-in id.
        assertEquals("77", backend.last("GET", "/app/kzfound/thisbingli").param("yid"));
        // Tapping row 0 opens the case page for bid 41, and it is the case that is sent later as
        // bid=41.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent page = Screens.nextStarted(cases);
        assertEquals(BidWapActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("41", page.getStringExtra("bid"));
        // The order matters: leave the case list first, then bring the chat back with restart and
        // resume, and the send follows.
        cases.findViewById(R.id.title_return).performClick();
        controller.restart().resume();

        Screens.until(() -> backend.last("POST", SEND) != null);
        assertTrue(backend.last("POST", SEND).body.contains("bid=41"));
        // Once the pick is sent, the static state flag is expected to read 0 again.
        assertEquals(0, BaseApplication.state);
    }

    @Test
    public void anImageInTheThreadOpensFullSize() throws Exception {
        // Row 1 is the image message, and its image view is the tap target.
        row(1).findViewById(R.id.chat_image).performClick();
        Intent big = Screens.nextStarted(chat);
        assertEquals(ScalePicActivity.class.getName(), big.getComponent().getClassName());
        // The viewer gets the full-size image path, not the thumb.
        assertEquals("/up/big1.png", big.getStringExtra("picPath"));
        ScalePicActivity pic = Screens.open(big);
        // A GET on picPath shows the viewer has started loading the picture.
        Screens.until(() -> backend.last("GET", "/up/big1.png") != null);
        // Tapping the picture closes the viewer.
        pic.findViewById(R.id.pic).performClick();
        assertTrue(pic.isFinishing());
    }
}
