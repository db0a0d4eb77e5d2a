/*
 * Tests the 会诊 tab of the main screen and holds the helpers the other 会诊 tests import. frames runs
 * due main-looper tasks and advances the Robolectric clock in turns until a condition holds; open
 * waits for the looper to go idle before building the next screen; openTab builds the main screen
 * and taps the tab; expertList finds its list. The one test answers every request the tab makes,
 * then checks the expert list, the stored profile, the transfer dots, the banner link and the
 * receive entry.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.FunctionActivity;
import com.weltelix.kangzhidoctor.find.activity.PaperWapActivity;
import com.weltelix.kangzhidoctor.hiuzhen.activity.ReceiverBingliActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The 会诊 tab of the main screen: banner, top experts, the profile cache, the transfer-in/out dots and its links. */
@RunWith(RobolectricTestRunner.class)
public class HuizhenTabTest {
    static final String EXPERTS = "/app/kzhz/expertList";
    /**
     * Six experts are answered but only five are shown, so the list has six items with the header;
     * only the first expert has the full fields its row shows.
     */
    static final String EXPERT_ROWS = "{\"status\":10000,\"data\":["
            + "{\"id\":\"501\",\"name\":\"王专家\",\"hyname\":\"主任医师\",\"hospital\":\"协和医院\",\"kname\":\"皮肤科\",\"goodat\":\"湿疹\",\"is_tuwen\":true},"
            + "{\"id\":\"502\",\"name\":\"李专家\"},{\"id\":\"503\",\"name\":\"赵专家\"},{\"id\":\"504\",\"name\":\"钱专家\"},"
            + "{\"id\":\"505\",\"name\":\"孙专家\"},{\"id\":\"506\",\"name\":\"周专家\"}]}";

    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        Screens.signedIn();
    }

    /**
     * Like Screens.until, for screens with a pull-to-refresh frame: its scroll animation posts itself again at the same
     * instant until its time is up, so the clock moves on by one frame (16 ms) between rounds of due tasks.
     */
    static void frames(BooleanSupplier condition) {
        // Each round runs at most 200 due tasks, so a task that keeps posting itself cannot hold
        // the loop, then checks the condition and moves the clock on; forty rounds move it by 640
        // ms.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The 15-second limit is measured in real time, not on the shadow clock, so it holds
        // however far the clock is advanced.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            for (int i = 0; i < 200 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            // The time limit is checked after the condition, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                // The short real sleep gives other threads time to run between rounds.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen an intent names once the screens before it have stopped moving (setup runs the due tasks). */
    static <T extends android.app.Activity> T open(android.content.Intent intent) throws ClassNotFoundException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waiting for an idle looper first lets the earlier screen's pending work finish before
        // the new screen is built.
        frames(main::isIdle);
        return Screens.open(intent);
    }

    /** The main screen with the 会诊 tab tapped. */
    static FunctionActivity openTab() {
        // setup runs the main screen up to resumed, so the requests it makes on resume are already
        // recorded when the tab is tapped.
        FunctionActivity main = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        main.findViewById(R.id.function_tab_huizhen).performClick();
        return main;
    }

    static ListView expertList(FunctionActivity main) {
        return main.findViewById(R.id.huizhen_list);
    }

    @Test
    public void theTabShowsTheTopFiveExpertsTheDotsAndCachesTheProfile() {
        backend.answer("GET", EXPERTS, EXPERT_ROWS)
                .answer("GET", "/app/kzhz/propagandaimage", "{\"status\":10000,\"data\":[{\"id\":\"1\",\"image\":\"b1.png\",\"url\":\"https://help.example/a\"}]}")
                .answer("GET", "/app/kzhz/redtip", "{\"status\":10000,\"data\":{\"zhuanru\":[\"9\"],\"zhuanchu\":[]}}")
                .answer("GET", "/app/kzyisheng/yhinfo", "{\"status\":\"10000\",\"data\":{\"id\":\"77\",\"tel\":\"13800000000\","
                        + "\"name\":\"张医生\",\"username\":\"zhang\",\"thumb\":\"t.png\",\"diqu\":\"北京\",\"provinceid\":\"1\",\"cityid\":\"2\","
                        + "\"yiyuan\":\"3\",\"yiyuanname\":\"人民医院\",\"keshi\":\"4\",\"zhuchekeshi\":\"皮肤科\",\"zhicheng\":\"5\","
                        + "\"zhichengname\":\"主治医师\",\"jieshao\":\"简介\",\"shanchang\":\"痤疮\",\"sex\":\"1\",\"touxiang\":\"h.png\"}}");
        FunctionActivity main = openTab();
        ListView list = expertList(main);

        // header + five experts of six
        frames(() -> list.getAdapter().getCount() == 6);
        // Position 1 is the first expert because position 0 is the header.
        assertEquals("王专家", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.expert_name)).getText().toString());
        // The expert list asks for page 1 with the doctor's id as yid.
        assertEquals("77", backend.last("GET", EXPERTS).param("yid"));
        assertEquals("1", backend.last("GET", EXPERTS).param("page"));
        // The profile answer arrives asynchronously; yiyuanname and zhuchekeshi are expected in
        // use_myPersona under yiyuanname and keshiname.
        frames(() -> "人民医院".equals(app.getSharedPreferences("use_myPersona", 0).getString("yiyuanname", "")));
        assertEquals("皮肤科", app.getSharedPreferences("use_myPersona", 0).getString("keshiname", ""));
        assertEquals("77", backend.last("GET", "/app/kzyisheng/yhinfo").param("id"));
        // one transfer in, none out (asked when the main screen resumed)
        assertEquals("77", backend.last("GET", "/app/kzhz/redtip").param("doctorid"));
        // One entry in zhuanru shows the receive dot; an empty zhuanchu hides the send dot.
        assertEquals(View.VISIBLE, main.findViewById(R.id.receive_bingli_news).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.send_bingli_news).getVisibility());
        // the banner's picture opens its page for this doctor
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        frames(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        android.content.Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(PaperWapActivity.class.getName(), page.getComponent().getClassName());
        // The opened url is the banner entry's url with ?&doctor_id= and the doctor's id appended.
        assertEquals("https://help.example/a?&doctor_id=77", page.getStringExtra("url"));
        // a doctor of 会诊 type 2 receives consultations
        main.findViewById(R.id.receive_bingli).performClick();
        assertEquals(ReceiverBingliActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
