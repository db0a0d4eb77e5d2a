/*
 * Shared helpers for the Robolectric screen tests. until is the core: it repeatedly drains the
 * paused main looper and sleeps, so work finishing on real background threads can post back, with
 * a deadline. The other waits build on it. nextStarted and nextStartedOf peek at the
 * started-activity queue until something appears and only then consume it. open builds the
 * activity an Intent names. toast waits for any toast. signedIn writes the token and preference
 * entries that screens behind the login read.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.weltelix.kangzhidoctor.application.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens under Robolectric: waits for background work and follows started activities. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (background HTTP and AsyncTasks finish on their own threads). */
    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, 15000 ms from the first call; the condition is tested
        // after every idle, so one that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything posted to the main looper so far; background threads keep running
            // between passes, which is why the loop sleeps 10 ms and tries again.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, so the loop ends here once the deadline has passed.
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity from) {
        // peek leaves the Intent queued while waiting; get then removes it, so a second call waits
        // for a further start.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the application context to start an activity and returns that intent. */
    public static Intent nextStartedOf(android.app.Application app) {
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the activity that an intent names, through its whole create-start-resume cycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The cast to Class<T> is unchecked: a caller expecting a different activity type gets
        // ClassCastException at its own assignment, not here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String toast() {
        // Waits for any toast at all, so if one was already shown in the test, the current latest
        // text comes back without waiting for a newer one.
        until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Leaves what LoginActivity writes after a login of doctor 77 (LoginActivityTest.DOCTOR), for screens behind the login. */
    public static void signedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // The token is the phone and tk9 joined by a comma, matching the tel and token stored in
        // the preference files below.
        BaseApplication.getInstance().setToken("13800000000,tk9");
        // commit writes synchronously, so an activity built right after this call reads these
        // values.
        app.getSharedPreferences("log_Id_Name", 0).edit().putString("use_Id", "77").putString("use_Name", "张医生")
                .putString("is_yizhu", "1").putString("hz_doctor_type", "2").putString("tel", "13800000000").commit();
        app.getSharedPreferences("use_myPersona", 0).edit().putString("tel", "13800000000")
                .putString("yuantouxiang", "head.png").putString("token", "tk9").putString("username", "zhang").commit();
    }
}
