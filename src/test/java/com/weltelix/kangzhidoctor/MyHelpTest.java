/*
 * Robolectric test that builds HelpActivity, checks its WebView was told to load the help page,
 * and checks that the title bar's back arrow finishes the screen.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help centre (HelpActivity): its page, and the back arrow leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MyHelpTest {

    @Test
    public void showsTheHelpPage() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.webView_wl);
        // Read from the WebView shadow, which records the last URL passed to loadUrl; nothing is
        // fetched.
        assertEquals("http://www.clinic-portal.example/center_java/apps/help/help.jsp", shadowOf(web).getLastLoadedUrl());

        help.findViewById(R.id.title_back).performClick();
        assertTrue(help.isFinishing());
    }
}
