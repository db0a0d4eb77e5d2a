/*
 * Covers WelcomeActivity's start-up paths, driven by the firstuse preference and a saved user id.
 * First use shows a four-page guide whose last page clears the flag and plays the video, and the
 * countdown view opens LoginActivity. Later starts go straight to the video, and its end or an
 * error opens login. The countdown is tested with a MediaPlayer subclass whose duration and info
 * listener the test controls.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.LoginActivity;
import com.weltelix.kangzhidoctor.activity.WelcomeActivity;
import com.weltelix.kangzhidoctor.info.CustomInfo;
import com.weltelix.kangzhidoctor.widget.CountDownProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * JUnit makes a new instance for every test, so reset runs before each test adds its answers.
     */
    private final Backend backend = Backend.get().reset();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void answerPhone() {
        // Every test shares this answer: the saved-user test waits for the phone to be stored, and
        // the no-user test waits for this request.
        backend.answer("GET", "/center_java/da/dac/v1/gcp", "{\"code\":200,\"data\":\"400-800-1234\"}");
    }

    /**
     * Jumps without animation to index 3, the last of 4, and idles so the page is laid out. The
     * pager also keeps neighbour pages as children, so the tappable page is found by its click
     * listener, not by position.
     */
    private View lastGuidePage(ViewPager pager) {
        pager.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no tappable guide page");
    }

    @Test
    public void firstUseShowsFourGuidePagesAndTheLastOnePlaysTheVideoThenTheCountdownOpensLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        lastGuidePage(pager).performClick();

        // The read defaults to true when the key is absent, so false proves the tap wrote the
        // flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstuse", true));
        View video = welcome.findViewById(R.id.video_welcome);
        assertEquals(View.VISIBLE, video.getVisibility());
        ShadowVideoView shadowVideo = shadowOf((android.widget.VideoView) video);
        assertEquals("android.resource://" + app.getPackageName() + "/2131689478", shadowVideo.getVideoURIString());
        // Ties the hard-coded id in the URI to the welcome_video entry, so a changed resource id
        // fails here.
        assertEquals("welcome_video", app.getResources().getResourceEntryName(2131689478));
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());

        // Clicking the countdown opens login at once, without waiting for it to run out.
        welcome.findViewById(R.id.progress_bar).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterStartsPlayTheVideoAndItsEndOrErrorOpensLogin() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstuse", false).commit();
        WelcomeActivity ended = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ended.findViewById(R.id.welcome_viewpager));
        ShadowVideoView video = shadowOf((android.widget.VideoView) ended.findViewById(R.id.video_welcome));
        // The listeners stored on the shadow are called directly, and onError must return true to
        // mark the error as handled.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(ended).getComponent().getClassName());

        WelcomeActivity failed = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        video = shadowOf((android.widget.VideoView) failed.findViewById(R.id.video_welcome));
        assertTrue(video.getOnErrorListener().onError(null, 1, 0));
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(failed).getComponent().getClassName());
    }

    @Test
    public void theCountdownRunsForTheVideoLengthOnceFramesRender() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firstuse", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        CountDownProgressView countdown = welcome.findViewById(R.id.progress_bar);
        final android.media.MediaPlayer.OnInfoListener[] info = new android.media.MediaPlayer.OnInfoListener[1];
        // Fixes the duration at 2000 ms and captures the info listener the activity registers, so
        // the test can fire rendering start itself.
        android.media.MediaPlayer player = new android.media.MediaPlayer() {
            @Override
            public int getDuration() {
                return 2000;
            }

            @Override
            public void setOnInfoListener(OnInfoListener listener) {
                info[0] = listener;
            }
        };
        shadowOf((android.widget.VideoView) welcome.findViewById(R.id.video_welcome)).getOnPreparedListener().onPrepared(player);
        // Preparing the player alone keeps the countdown hidden; it shows only once the first
        // frame renders.
        assertEquals(View.GONE, countdown.getVisibility());

        info[0].onInfo(player, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        // After 1000 of 2000 ms the progress is about half, 50, and the 40 to 60 window allows for
        // tick steps.
        assertTrue(countdown.getProgress() > 40 && countdown.getProgress() < 60);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // Another 1100 ms, 2100 in all, goes past the 2000 ms duration, so the progress reaches
        // 100.
        assertEquals(100, countdown.getProgress());
    }

    @Test
    public void aSavedUserFetchesDocstartAndShowsItsMessageAndThePhoneIsSaved() {
        // A use_Id in log_Id_Name marks a saved user, and its value 42 must reach docstart as
        // doctor_id.
        app.getSharedPreferences("log_Id_Name", Context.MODE_PRIVATE).edit().putString("use_Id", "42").commit();
        backend.answer("GET", "/app/kzapi/docstart", "{\"status\":10000,\"data\":{\"msg\":\"欢迎回来\"}}");
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        assertEquals("欢迎回来", Screens.toast());
        // The phone is stored asynchronously, so the test waits on the preference before reading
        // CustomInfo.
        Screens.until(() -> !app.getSharedPreferences("custom_info", Context.MODE_PRIVATE).getString("custom_phone", "").isEmpty());
        assertEquals("400-800-1234", CustomInfo.getInstance(app).customPhone);
        assertEquals("42", backend.last("GET", "/app/kzapi/docstart").param("doctor_id"));
    }

    @Test
    public void noSavedUserMakesNoDocstartCall() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waiting for the phone request shows that start-up work has run, so the missing docstart
        // call below is not a timing accident.
        Screens.until(() -> backend.last("GET", "/center_java/da/dac/v1/gcp") != null);
        assertNull(backend.last("GET", "/app/kzapi/docstart"));
        assertNull(ShadowToast.getLatestToast());
    }
}
