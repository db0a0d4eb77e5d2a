/*
 * Checks what the patient-share and colleague-invite screens hand to ShareSDK, whose recorded
 * shares are read back from ShareSDK.shares(). Each screen loads its share link from the qrcode
 * endpoint on an AsyncTask, so tests queue that answer, open the screen, and wait with
 * afterBackgroundTasks before tapping a platform button. The Backend is reset for each test
 * instance and the share list is cleared in @Before, so a test sees only its own requests and
 * shares. The last test shows that a failed link load makes the first tap request the link again
 * and share nothing.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import backend.Backend;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.HuanzheShareActivity;
import com.weltelix.kangzhidoctor.activity.MySixthInviteActivity;
import com.weltelix.kangzhidoctor.wenzhen.activity.AddBuddyActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing my patient QR (HuanzheShareActivity) and inviting colleagues (MySixthInviteActivity). */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * data.url is the registration link the screens share; qrcode is a server path that the share
     * screen does not send to Weibo.
     */
    static final String QRCODE = "{\"status\":\"10000\",\"data\":{\"qrcode\":\"/qr/77.png\",\"about\":\"a\","
            + "\"service\":\"s\",\"url\":\"http://www.clinic-share.example/reg\"}}";

    /**
     * JUnit builds a new instance for each test, so this initializer resets the Backend before
     * every test.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.signedIn();
        ShareSDK.shares().clear();
    }

    /** Waits for the AsyncTasks the screen has started (they run one after another). */
    static void afterBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one after another, so this countDown runs only once every
        // AsyncTask queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The result of await is not checked: after 15 seconds the test goes on, and the
        // assertions that follow report what was missing.
        done.await(15, TimeUnit.SECONDS);
    }

    private HuanzheShareActivity shareScreen() throws Exception {
        // Queued before the activity is built, because the screen asks for it while opening, as
        // the check below confirms.
        backend.answer("GET", "/app/kzapi/qrcode", QRCODE);
        // what AddHuanZheActivity's share button puts
        Intent start = new Intent(app, HuanzheShareActivity.class).putExtra("name", "张医生").putExtra("id", "77")
                .putExtra("codePath", "http://www.app-backend.example/qr/77.png");
        HuanzheShareActivity share = Robolectric.buildActivity(HuanzheShareActivity.class, start).setup().get();
        afterBackgroundTasks();
        assertNotNull(backend.last("GET", "/app/kzapi/qrcode"));
        return share;
    }

    @Test
    public void myPatientQrGoesOutBySmsWithTheQrPageAddress() throws Exception {
        shareScreen().findViewById(R.id.my_sixth_invite_1_message_imagebt3).performClick();
        ShareSDK.Share sms = ShareSDK.shares().get(0);
        assertEquals(ShortMessage.NAME, sms.platform);
        // The SMS link is data.url from the answer, not the codePath extra.
        assertEquals("http://www.clinic-share.example/reg", sms.params.getUrl());
        // The text is built from the name extra and the id extra, 张医生 and 77.
        assertEquals("青禾皮肤云医】张医生医生(青禾皮肤云医号：77)邀请您关注其青禾皮肤云医平台，用微信随时沟通。", sms.params.getText());
    }

    @Test
    public void onWeiboTheQrPictureGoesWithTheText() throws Exception {
        shareScreen().findViewById(R.id.my_sixth_invite_1_microblog_imagebt3).performClick();
        ShareSDK.Share weibo = ShareSDK.shares().get(0);
        assertEquals(SinaWeibo.NAME, weibo.platform);
        // Weibo gets the codePath extra as its image, not the qrcode path from the server.
        assertEquals("http://www.app-backend.example/qr/77.png", weibo.params.getImageUrl());
    }

    @Test
    public void colleaguesAreInvitedOnWeChatWithMyInviteCodeAndLink() throws Exception {
        backend.answer("GET", "/app/kzapi/qrcode", QRCODE);
        AddBuddyActivity addBuddy = Robolectric.buildActivity(AddBuddyActivity.class).setup().get();
        addBuddy.findViewById(R.id.rl_add_buddy_ficking_yaoqing).performClick();
        Intent next = Screens.nextStarted(addBuddy);
        assertEquals(MySixthInviteActivity.class.getName(), next.getComponent().getClassName());
        MySixthInviteActivity invite = Screens.open(next);
        afterBackgroundTasks();
        // The invite code zhang does not come from the qrcode answer; the screen fills it in while
        // opening.
        assertEquals("我的邀请码:zhang", ((TextView) invite.findViewById(R.id.cade_tx)).getText().toString());

        invite.findViewById(R.id.my_sixth_invite_1_wechat_imagebt1).performClick();
        ShareSDK.Share wechat = ShareSDK.shares().get(0);
        assertEquals(Wechat.NAME, wechat.platform);
        // The invite link is data.url with the doctor's id appended: ".../reg" plus "?docid=77".
        assertEquals("http://www.clinic-share.example/reg?docid=77", wechat.params.getUrl());
        assertEquals(Wechat.SHARE_WEBPAGE, wechat.params.getShareType());
        // The message text ends with the invite code and the same link that is set as the URL.
        assertTrue(wechat.params.getText().endsWith("(注册时请输入邀请码 zhang):http://www.clinic-share.example/reg?docid=77"));
    }

    @Test
    public void anInviteLinkThatFailedToLoadIsAskedForAgainInsteadOfSharingNone() throws Exception {
        // The first load answers HTTP 500 with an empty object, so the screen has no link.
        backend.answer("GET", "/app/kzapi/qrcode", 500, "{}");
        MySixthInviteActivity invite = Robolectric.buildActivity(MySixthInviteActivity.class).setup().get();
        afterBackgroundTasks();
        // The good answer is queued before the tap, so the request the tap triggers receives it.
        backend.answer("GET", "/app/kzapi/qrcode", QRCODE);
        invite.findViewById(R.id.my_sixth_invite_1_wechat_imagebt1).performClick();
        // With no link loaded, the tap shares nothing and asks for the link again.
        assertTrue(ShareSDK.shares().isEmpty());

        // Wait for the repeated request to finish before the second tap.
        afterBackgroundTasks();
        invite.findViewById(R.id.my_sixth_invite_1_wechat_imagebt1).performClick();
        assertEquals("http://www.clinic-share.example/reg?docid=77", ShareSDK.shares().get(0).params.getUrl());
    }
}
