/*
 * Starts WXEntryActivity with a handler intent and checks how it reacts. A get-message command
 * starts WelcomeActivity and finishes the entry. A show-message command toasts its extra info, and
 * the same command with no extra info toasts nothing. fromWeChat builds each intent and runs the
 * activity through setup before the assertions read what it started or showed.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.telvevio.skin.doctor.wxapi.WXEntryActivity;
import com.weltelix.kangzhidoctor.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's entry into the app (WXEntryActivity): its request opens the app's start, an app message shows its info. */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The command extra is always put, and the ext-info extra only when it is non-null, so null
     * models a message with no app object.
     */
    private WXEntryActivity fromWeChat(int command, String extInfo) {
        Intent intent = new Intent(app, WXEntryActivity.class).putExtra(WechatHandlerActivity.EXTRA_COMMAND, command);
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatsRequestOpensTheAppAtItsStart() {
        WXEntryActivity entry = fromWeChat(WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX, null);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void anAppMessageShowsItsExtraInfo() {
        fromWeChat(WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, "doc=77");
        assertEquals("doc=77", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageWithoutAnAppObjectShowsNothing() {
        fromWeChat(WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX, null);
        // getLatestToast is null only if no toast at all was shown during this test.
        assertNull(ShadowToast.getLatestToast());
    }
}
