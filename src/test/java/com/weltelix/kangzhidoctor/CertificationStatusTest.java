/*
 * Loads the under-review screen against a reset `Backend` that answers the Reward POST with a
 * one-item list. It checks that the item reaches the promotion text view and which host the
 * request went to.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import backend.Backend;

import com.weltelix.kangzhidoctor.activity.ZhenzaiShengheActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificationStatusTest {

    /** The certification-under-review screen shows the promotion text that /app/kzindex/Reward answers. */
    @Test
    public void underReviewShowsThePromotion() {
        // The reset clears answers and requests left by earlier tests before this test registers
        // its own.
        Backend backend = Backend.get().reset();
        backend.answer("POST", "//app/kzindex/Reward", "{\"status\":\"10000\",\"data\":[\"邀请同行得奖励\"]}");
        ZhenzaiShengheActivity screen = Robolectric.buildActivity(ZhenzaiShengheActivity.class).setup().get();
        TextView promotion = screen.findViewById(R.id.await_auditor_pass_textView4);
        // The text is filled after the answer arrives, so the test waits for it rather than
        // reading it right after `setup`.
        Screens.until(() -> "邀请同行得奖励".contentEquals(promotion.getText()));
        // Only the host of the last Reward request is checked; the path starts with a double
        // slash.
        assertEquals("www.clinic-service.example", backend.last("POST", "//app/kzindex/Reward").host);
    }
}
