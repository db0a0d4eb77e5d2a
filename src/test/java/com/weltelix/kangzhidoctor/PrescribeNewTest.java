/*
 * Checks PrescribeNewActivity and PrescribeNewHistoryActivity through their WebViews. prescribe
 * starts the first screen with patient, doctor, clinic-order and isMenzhen extras. follow hands a
 * URL to the WebViewClient as if the page navigated, then reports what was loaded. send calls
 * sendMessage on a named JavaScript interface, as the page would. A contact message ends the
 * screen with RESULT_OK and "KZMedicine_" plus the message as url; a history result is passed on
 * the same way.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.find.activity.PrescribeNewActivity;
import com.weltelix.kangzhidoctor.find.activity.PrescribeNewHistoryActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prescribing for a patient of a clinic visit on the prescription pages, and taking a prescription from the
 * patient's history: the pages' bridge hands the prescription back as url "KZMedicine_…".
 */
@RunWith(RobolectricTestRunner.class)
public class PrescribeNewTest {

    /**
     * The patient 501 appears as uid and the doctor 77 as doctorId in the page addresses loaded
     * below.
     */
    private static PrescribeNewActivity prescribe(boolean clinic) {
        Intent intent = new Intent().putExtra("huanzheid", "501").putExtra("uid", "77")
                .putExtra("clinic_order_sn", "MZ9").putExtra("isMenzhen", clinic);
        return Robolectric.buildActivity(PrescribeNewActivity.class, intent).setup().get();
    }

    /** A link the page follows, as the WebView reports it; returns the address loaded instead. */
    private static String follow(Activity screen, String url) {
        WebView web = screen.findViewById(R.id.webview);
        // The boolean returned by shouldOverrideUrlLoading is ignored; only what the activity
        // loads afterwards is looked at.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void send(Activity screen, String name, String url) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface(name);
        Method sendMessage = bridge.getClass().getMethod("sendMessage", String.class);
        sendMessage.invoke(bridge, url);
    }

    @Test
    public void aPrescriptionForTheClinicVisitGoesBackAsKzMedicineUrl() throws Exception {
        PrescribeNewActivity screen = prescribe(true);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("http://www.rx-portal.example/center_java/appDoctorAndroid/yiyaoIndex.jsp?uid=501&doctorId=77",
                shadowOf(web).getLastLoadedUrl());

        // In a clinic visit, a followed kzyiyao link is loaded again with &clinic_order_sn=MZ9
        // appended, taken from the start extra.
        assertEquals("http://www.rx-portal.example/kzyiyao/index?drug=3&clinic_order_sn=MZ9",
                follow(screen, "http://www.rx-portal.example/kzyiyao/index?drug=3"));
        // The page's message RX88 on the contact bridge becomes the result url KZMedicine_RX88.
        send(screen, "contact", "RX88");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("KZMedicine_RX88", shadowOf(screen).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void outsideAClinicVisitLinksAreFollowedAsTheyAre() {
        PrescribeNewActivity screen = prescribe(false);
        // With isMenzhen false, the same kind of link is loaded unchanged.
        assertEquals("http://www.rx-portal.example/kzyiyao/lishi?p=1", follow(screen, "http://www.rx-portal.example/kzyiyao/lishi?p=1"));
    }

    @Test
    public void aPrescriptionTakenFromThePatientsHistoryGoesBackAsKzMedicineUrl() throws Exception {
        PrescribeNewActivity screen = prescribe(true);
        // title_next starts the history screen for a result. Its page URL puts doctorId before
        // uid, the reverse of the prescribing page.
        screen.findViewById(R.id.title_next).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PrescribeNewHistoryActivity.class.getName(), request.getComponent().getClassName());
        PrescribeNewHistoryActivity history = Screens.open(request);
        assertEquals("http://www.rx-portal.example/center_java/appDoctorAndroid/historyRec.jsp?doctorId=77&uid=501",
                shadowOf((WebView) history.findViewById(R.id.webview)).getLastLoadedUrl());

        follow(history, "http://www.rx-portal.example/kzyiyao/lishi?p=1");
        send(history, "contact", "H7");
        assertTrue(history.isFinishing());
        // Robolectric does not pass results between activities on its own, so the history result
        // is handed back by hand. The first screen then finishes with KZMedicine_H7.
        shadowOf(screen).receiveResult(request, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());

        assertTrue(screen.isFinishing());
        assertEquals("KZMedicine_H7", shadowOf(screen).getResultIntent().getStringExtra("url"));
    }
}
