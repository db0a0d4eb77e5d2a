/*
 * Covers the video-consultation screens. These include LiveActivity's room, its minimizing to a
 * floating window run by MyService and reopening from it, and the incoming-call screen fed by a
 * JPush broadcast. They also include the screens that start a call from a video order or a
 * consultation. Each test signs in and performs the video login first. Afterwards the AV context
 * is stopped and the static LiveActivity.isOpen is reset, since that flag and the QavsdkControl
 * instance outlive a single test. A second AVContext under the identifier patient plays the other
 * side of the call. End times are Unix seconds taken from the wall clock.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qcloud.suixinbo.avcontrollers.MyService;
import com.tencent.qcloud.suixinbo.avcontrollers.QavsdkControl;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.views.DesktopLayout;
import com.tencent.qcloud.suixinbo.views.LiveActivity;
import com.hyphenate.chatuidemo.ChatActivity;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.activity.wxapi.WaitingAnswerActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.InformationConsultationActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.ShipinDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.Backend;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    static final String DETAIL = "/app/doctor/videodetail";

    private final Backend backend = Backend.get().reset();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Endpoint events seen by the patient's context, each as eventid:first id; a fresh list per
     * test instance.
     */
    private final List<String> patientSees = new ArrayList<>();

    @Before
    public void signedInWithVideo() {
        Screens.signedIn();
        // what LoginActivity's video login leaves
        new LoginHelper(app).tlsLogin("13800000000", "sig-13800000000", "张医生");
        // Must follow the video login, since the test that logs out shows the room refusing to
        // start without it.
        QavsdkControl.initQavsdk(app);
    }

    @After
    public void leave() {
        QavsdkControl.getInstance().stopContext();
        QavsdkControl.getInstance().clearVideoMembers();
        // A true flag left behind would make the next test's call buttons refuse, as the busy case
        // shows.
        LiveActivity.isOpen = false;
    }

    /** The patient's side of the call: another member entering the same in-memory room. */
    private AVContext patientEnters(int room) {
        AVContext patient = AVContext.createInstance(app, false);
        AVContext.StartParam account = new AVContext.StartParam();
        account.identifier = "patient";
        account.userSig = "sig-patient";
        // The patient signs in under its own identifier before entering, so it counts as a
        // separate member of the room.
        patient.start(account, null);
        patient.enterRoom(new AVRoomMulti.EventListener() {
            @Override
            public void onEnterRoomComplete(int result, String errInfo) {
            }

            @Override
            public void onExitRoomComplete() {
            }

            @Override
            public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
                // Keeps only the first id of each update, prefixed with the event id.
                patientSees.add(eventid + ":" + updateList[0]);
            }
        }, new AVRoomMulti.EnterParam(room));
        return patient;
    }

    private Intent call(int room, int endtime) {
        // Sets the static room number before the room opens, as the call-starting screens are
        // shown doing in the tests below.
        CurLiveInfo.setRoomNum(room);
        // endtime is in Unix seconds; order_sn and id_status travel along as they would from an
        // order screen.
        return new Intent(app, LiveActivity.class).putExtra("endtime", endtime).putExtra("roomid", room)
                .putExtra("name", "李患者").putExtra("order_sn", "V100").putExtra("id_status", 1);
    }

    private static String status(LiveActivity live) {
        return ((TextView) live.findViewById(R.id.live_status)).getText().toString();
    }

    /**
     * Dispatches a raw down and up at (10,10), 50 ms apart, so the view's touch handling runs,
     * which performClick would bypass.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void videoRoomGoesToTheFloatingWindowAndBack() throws Exception {
        // End time 1200 s after now, in seconds, so the room is opened well within its time.
        int end = (int) (System.currentTimeMillis() / 1000) + 1200;
        // The patient enters first, so the doctor's room finds a member and should reach the
        // in-call status.
        AVContext patient = patientEnters(9001);
        ActivityController<LiveActivity> room = Robolectric.buildActivity(LiveActivity.class, call(9001, end)).setup();
        LiveActivity live = room.get();
        Screens.until(() -> "视频中".equals(status(live)));
        ViewGroup video = live.findViewById(R.id.av_video_layer_ui);
        // The first child of the video layer is labelled with the remote member's identifier.
        assertEquals("patient", ((TextView) video.getChildAt(0)).getText().toString());
        // The patient's listener recorded the doctor's entry under the doctor's phone.
        assertTrue(patientSees.contains(AVRoomMulti.EVENT_ID_ENDPOINT_ENTER + ":13800000000"));

        // Shrinking the call starts MyService with the floating-window Intent and finishes the
        // activity.
        live.findViewById(R.id.live_small).performClick();
        Intent desk = shadowOf(live).getNextStartedService();
        assertEquals(MyService.class.getName(), desk.getComponent().getClassName());
        assertTrue(live.isFinishing());
        // Even after the activity is destroyed, isOpen stays true, so the call counts as running
        // while only the window shows.
        room.pause().stop().destroy();
        assertTrue(LiveActivity.isOpen);

        // startCommand with flags 0 and start id 1; the service then adds its window through the
        // window manager.
        ServiceController<MyService> service = Robolectric.buildService(MyService.class, desk).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The newest view the window manager holds is taken as the floating window.
        DesktopLayout window = (DesktopLayout) windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("李患者", ((TextView) window.findViewById(R.id.desk_name)).getText().toString());
        patient.exitRoom();
        // Idling delivers the patient's exit to the main thread while only the window is up.
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the window's top area stops the service; destroying it then starts the room
        // again with the same roomid.
        tap(window.top_ly);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        Intent back = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(9001, back.getIntExtra("roomid", 0));
        LiveActivity again = Screens.open(back);
        ViewGroup picture = again.findViewById(R.id.av_video_layer_ui);
        // With the patient gone, the reopened room waits, and its picture shows the doctor's own
        // id.
        assertEquals("等待对方进入", status(again));
        assertEquals("13800000000", ((TextView) picture.getChildAt(0)).getText().toString());

        AVContext returning = patientEnters(9001);
        // The returning patient moves the room back to the in-call status.
        Screens.until(() -> "视频中".equals(status(again)));
        assertEquals("patient", ((TextView) picture.getChildAt(0)).getText().toString());
        again.findViewById(R.id.live_hangup).performClick();
        // Hanging up leaves the room, seen by the patient as the doctor's exit event; afterwards
        // isOpen is false and no AV context remains.
        Screens.until(() -> patientSees.contains(AVRoomMulti.EVENT_ID_ENDPOINT_EXIT + ":13800000000"));
        assertFalse(LiveActivity.isOpen);
        assertFalse(QavsdkControl.getInstance().hasAVContext());
        returning.exitRoom();
    }

    @Test
    public void hangingUpInTheFloatingWindowEndsTheCall() {
        int end = (int) (System.currentTimeMillis() / 1000) + 1200;
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, call(9002, end)).setup().get();
        // No patient enters room 9002, so the status stays at waiting.
        Screens.until(() -> "等待对方进入".equals(status(live)));
        // A back press minimizes the call to MyService, like the small-window button.
        live.onBackPressed();
        ServiceController<MyService> service = Robolectric
                .buildService(MyService.class, shadowOf(live).getNextStartedService()).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        DesktopLayout window = (DesktopLayout) windows.getViews().get(windows.getViews().size() - 1);

        window.findViewById(R.id.desk_hangup).performClick();
        service.destroy();
        // Hanging up from the window ends the call outright: isOpen drops, the AV context goes,
        // and no room is reopened.
        assertFalse(LiveActivity.isOpen);
        assertFalse(QavsdkControl.getInstance().hasAVContext());
        assertEquals(null, shadowOf(service.get()).getNextStartedActivity());
    }

    @Test
    public void withoutTheVideoLoginTheRoomDoesNotStart() {
        // Undoes the video login from the @Before step, so the room toasts a failure and finishes
        // without marking itself open.
        new LoginHelper(app).imLogout();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class,
                call(9003, (int) (System.currentTimeMillis() / 1000) + 600)).setup().get();
        assertEquals("视频启动失败", Screens.toast());
        assertTrue(live.isFinishing());
        assertFalse(LiveActivity.isOpen);
    }

    @Test
    public void anIncomingCallPushRingsAndAcceptOpensTheRoom() throws Exception {
        int end = (int) (System.currentTimeMillis() / 1000) + 900;
        // A custom JPush message whose category is this package; the receiver starts the ringing
        // screen from the application context, which is why nextStartedOf(app) picks it up.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"room_id\":9004,\"order_sn\":\"V200\",\"end_time\":" + end + ",\"name\":\"王患者\"}"));
        WaitingAnswerActivity ringing = Screens.open(Screens.nextStartedOf(app));
        assertEquals("王患者", ((TextView) ringing.findViewById(R.id.call_name)).getText().toString());

        // The jieting button accepts the call.
        ringing.findViewById(R.id.jieting).performClick();
        Intent room = Screens.nextStarted(ringing);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(9004, room.getIntExtra("roomid", 0));
        // end_time passes through unchanged as the endtime extra, and the room number is also set
        // statically.
        assertEquals(end, room.getIntExtra("endtime", 0));
        assertEquals("V200", room.getStringExtra("order_sn"));
        assertEquals(9004, CurLiveInfo.getRoomNum());
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void refusingOrAnsweringTooLateOpensNoRoom() {
        // Builds the ringing screen directly, with the extras a push would carry.
        Intent push = new Intent(app, WaitingAnswerActivity.class).putExtra("room_id", 9005).putExtra("name", "王患者")
                .putExtra("end_time", (int) (System.currentTimeMillis() / 1000) + 900);
        WaitingAnswerActivity refused = Robolectric.buildActivity(WaitingAnswerActivity.class, push).setup().get();
        refused.findViewById(R.id.refuse).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(null, shadowOf(refused).getNextStartedActivity());

        // The same Intent is reused with end_time one second in the past; putExtra replaces the
        // earlier value.
        push.putExtra("end_time", (int) (System.currentTimeMillis() / 1000) - 1);
        WaitingAnswerActivity late = Robolectric.buildActivity(WaitingAnswerActivity.class, push).setup().get();
        // Accepting after the end time shows a toast and finishes without starting a room.
        late.findViewById(R.id.jieting).performClick();
        assertEquals("视频时间已结束", Screens.toast());
        assertTrue(late.isFinishing());
        assertEquals(null, shadowOf(late).getNextStartedActivity());
    }

    @Test
    public void aPaidConsultationPushTellsTheOpenScreens() {
        // A notification push with id 31 and intent code 806 is re-sent as a broadcast with action
        // package name plus .broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 31).putExtra(JPushInterface.EXTRA_EXTRA, "{\"intent\":806}"));
        // Waits because the re-sent broadcast can follow the receiver's work on the main looper;
        // the application shadow records every broadcast the app sent.
        Screens.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(sent -> (app.getPackageName() + ".broadcast").equals(sent.getAction())));
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> (app.getPackageName() + ".broadcast").equals(i.getAction())).findFirst().get();
        assertEquals(806, sent.getIntExtra("intent", 0));
        // The notification id comes back under the notifactionId key.
        assertEquals(31, sent.getIntExtra("notifactionId", 0));
    }

    /**
     * Scripts the detail reply, opens the screen, and waits until the patient-name line is filled,
     * which shows the reply was applied.
     */
    private ShipinDetailsActivity videoOrder(int end, String orderStatus, boolean described) {
        // room_id and end_time are strings in the reply yet come out as int extras. hztime is end
        // minus 1800 s: with end at now+1200 it lies 600 s in the past, with now+2200 it lies 400
        // s ahead.
        backend.answer("GET", DETAIL, "{\"status\":10000,\"data\":{\"group_id\":\"g77\",\"room_id\":\"9006\","
                + "\"end_time\":\"" + end + "\",\"hztime\":\"" + (end - 1800) + "\",\"username\":\"李患者\","
                + "\"name\":\"张医生\",\"hz_message\":\"患者已付款\",\"is_hz_message\":" + described
                + ",\"order_status\":\"" + orderStatus + "\"}}");
        // what NewOrderFrament and MoreHistoryActivity put
        Intent order = new Intent(app, ShipinDetailsActivity.class).putExtra("order_sn", "V100");
        ShipinDetailsActivity detail = Robolectric.buildActivity(ShipinDetailsActivity.class, order).setup().get();
        Screens.until(() -> "用户姓名：李患者".equals(((TextView) detail.findViewById(R.id.name_tx)).getText().toString()));
        return detail;
    }

    @Test
    public void theVideoOrderDetailStartsTheVideo() {
        int end = (int) (System.currentTimeMillis() / 1000) + 1200;
        ShipinDetailsActivity detail = videoOrder(end, "0", true);
        // The screen asks for the detail with the order_sn it was opened with.
        assertEquals("V100", backend.last("GET", DETAIL).param("order_sn"));
        // The hz_message text is shown after a fixed prefix.
        assertEquals("系统提示：患者已付款", ((TextView) detail.findViewById(R.id.message_tx)).getText().toString());

        detail.findViewById(R.id.shipin_btn).performClick();
        Intent room = Screens.nextStarted(detail);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        // The string room_id 9006 and end_time from the reply arrive as ints, and the patient's
        // username becomes the name extra.
        assertEquals(9006, room.getIntExtra("roomid", 0));
        assertEquals(end, room.getIntExtra("endtime", 0));
        assertEquals("李患者", room.getStringExtra("name"));
        assertEquals("V100", room.getStringExtra("order_sn"));
        assertEquals(9006, CurLiveInfo.getRoomNum());
    }

    @Test
    public void theVideoIsRefusedOutsideItsTimeAndDuringAnotherCall() {
        // hztime here is 400 s in the future, so the video button refuses with a toast.
        ShipinDetailsActivity early = videoOrder((int) (System.currentTimeMillis() / 1000) + 2200, "0", true);
        early.findViewById(R.id.shipin_btn).performClick();
        assertEquals("很抱歉，目前不在预约时间内", Screens.toast());

        ShipinDetailsActivity busy = videoOrder((int) (System.currentTimeMillis() / 1000) + 1200, "0", true);
        // Set directly to stand for a call already running, so the button refuses and starts
        // nothing.
        LiveActivity.isOpen = true;
        busy.findViewById(R.id.shipin_btn).performClick();
        assertEquals("正在视频中", Screens.toast());
        assertEquals(null, shadowOf(busy).getNextStartedActivity());
    }

    @Test
    public void theDescriptionOpensTheGroupChatOrItsTranscript() {
        int end = (int) (System.currentTimeMillis() / 1000) + 1200;
        ShipinDetailsActivity open = videoOrder(end, "0", true);
        // order_status 0 opens the group chat, passing group_id as userId.
        open.findViewById(R.id.chakan_btn).performClick();
        Intent chat = Screens.nextStarted(open);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g77", chat.getStringExtra("userId"));

        // order_status 1 opens the chat transcript instead, passing group_id as groupId.
        ShipinDetailsActivity closed = videoOrder(end, "1", true);
        closed.findViewById(R.id.chakan_btn).performClick();
        Intent transcript = Screens.nextStarted(closed);
        assertEquals(ChatHistoryActivity.class.getName(), transcript.getComponent().getClassName());
        assertEquals("g77", transcript.getStringExtra("groupId"));

        // With is_hz_message false the button only toasts.
        ShipinDetailsActivity none = videoOrder(end, "0", false);
        none.findViewById(R.id.chakan_btn).performClick();
        assertEquals("暂未添加病情描述", Screens.toast());
    }

    @Test
    public void theConsultationsVideoButtonOpensTheRoom() {
        int end = (int) (System.currentTimeMillis() / 1000) + 1200;
        // A consultation reply with type 2 and a room, end time, order and the other doctor's
        // docname.
        backend.answer("GET", "/app/kzhz/bingliInfo", "{\"status\":10000,\"data\":{\"type\":\"2\",\"room_id\":\"9007\","
                + "\"endtime\":\"" + end + "\",\"order_sn\":\"H300\",\"group_id\":\"g88\",\"is_finish\":\"0\",\"send\":1,"
                + "\"name\":\"赵患者\",\"sex\":\"1\",\"age\":\"40\",\"doctorinfo\":{\"docname\":\"钱医生\"}}}");
        // what HuizhenReceiveBingliFragment puts
        Intent consultation = new Intent(app, InformationConsultationActivity.class).putExtra("bid", "5")
                .putExtra("doctor_id", "88").putExtra("huizhen_order_sn", "H300").putExtra("from", 1);
        InformationConsultationActivity screen = Robolectric.buildActivity(InformationConsultationActivity.class, consultation)
                .setup().get();
        View video = screen.findViewById(R.id.shipin_ly);
        // The video entry stays hidden until the reply has been applied.
        Screens.until(() -> video.getVisibility() == View.VISIBLE);

        video.performClick();
        Intent room = Screens.nextStarted(screen);
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(9007, room.getIntExtra("roomid", 0));
        assertEquals(end, room.getIntExtra("endtime", 0));
        // The name extra is the other doctor's docname, not the patient's name.
        assertEquals("钱医生", room.getStringExtra("name"));
        assertEquals("H300", room.getStringExtra("order_sn"));
        assertEquals(9007, CurLiveInfo.getRoomNum());
    }
}
