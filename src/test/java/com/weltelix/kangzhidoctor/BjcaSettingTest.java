/*
 * Checks the 医网签 row in Settings against three certification states. The `@Before` method prepares
 * a signed-in process with phone-state and storage permissions granted. The `settings` helper
 * writes the certification state to preferences, opens Settings and taps the row. Each test then
 * checks either the started certificate activity and the page its WebView loads, or that nothing
 * started and which toast explains why.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.org.bjca.sdk.core.activity.CertMainActivity;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 医网签 in Settings: a certified doctor with prescribing rights opens the certificate pages of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class BjcaSettingTest {

    @Before
    public void signedIn() throws Exception {
        BjcaCertificateTest.freshProcess();
        // Grants the two permissions on the shadow application up front, so tapping the row meets
        // no permission request during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.signedIn();
    }

    private static SettingActivity settings(String status, String kaiyao) {
        // `commit` writes synchronously, so the values are stored before the next line builds
        // `SettingActivity` and it reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("renzhengStatus", 0).edit()
                .putString("status", status).putString("kaiyao", kaiyao).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each call builds a new `SettingActivity`, so the refusal test can call this twice with
        // different states.
        settings.findViewById(R.id.txt_yiwangqian).performClick();
        return settings;
    }

    @Test
    public void aCertifiedPrescriberOpensTheCertificatePagesForTheAppsClient() throws Exception {
        // Status 10000 with kaiyao 1 is the only combination here that starts an activity.
        Intent started = shadowOf(settings("10000", "1")).getNextStartedActivity();
        assertEquals(CertMainActivity.class.getName(), started.getComponent().getClassName());
        CertMainActivity pages = Screens.open(started);
        // The SDK screen's WebView is taken as the first child of the content frame; the cast
        // fails if the layout puts anything else first.
        WebView web = (WebView) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ywq.signet.example/am/h5/index.html?indexpage=0&clientId=kangzhi-doctor",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutPrescribingRightsOrCertificationItIsRefused() {
        // kaiyao 3 with status 10000 starts nothing and gives the 未通过 toast; an empty status with
        // kaiyao 1 gives the 请先申请 toast instead.
        assertNull(shadowOf(settings("10000", "3")).getNextStartedActivity());
        assertEquals("处方医生申请未通过", Screens.toast());
        assertNull(shadowOf(settings("", "1")).getNextStartedActivity());
        assertEquals("请先进行处方医生申请", Screens.toast());
    }
}
