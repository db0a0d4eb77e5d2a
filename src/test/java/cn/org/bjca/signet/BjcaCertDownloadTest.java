/*
 * Drives the certificate download end to end under Robolectric. The SDK's certificate page asks
 * for a download through its JavaScript bridge, the resulting request starts the signet screen,
 * and the signet service's replies are fed in by hand with transmit. The test then returns the
 * signet screen's result to the certificate page and checks three outcomes: the JavaScript answer
 * loaded into the web view, the body posted to the bind endpoint, and the doctor the SDK now
 * reports. Activity results are not delivered between activities here, so each one is passed on
 * with receiveResult.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.Backend;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.js.JSInterface;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.SdkInterface;
import cn.org.bjca.signet.main.MSSPMainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelix.kangzhidoctor.BjcaCertificateTest;
import com.weltelix.kangzhidoctor.Screens;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The certificate pages of the doctor certificate SDK download a certificate with the activation code the
 * service gave: the signet screen registers the device, and the SDK keeps the doctor and binds the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BjcaCertDownloadTest {
    /**
     * Policy sent in the registration reply: one RSA signing certificate with id "1", the same key
     * the certificate map uses later.
     */
    private static final String POLICY = "{\"maxDeviceCount\":3,\"certPolicys\":[{\"id\":\"1\",\"algoPolicy\":\"RSA\","
            + "\"signType\":\"SIGN\",\"usePINPolicy\":\"USE_PIN\"}]}";

    /**
     * JUnit makes a new instance for each test method, so this runs before every test.
     */
    private final Backend backend = Backend.get().reset();

    @Test
    public void aCertificateDownloadedWithTheActivationCodeMakesTheDoctorKnownAndBindsTheDevice() throws Exception {
        // Stub for the bind call; the body it receives is checked at the end.
        backend.answer("POST", BjcaCertificateTest.BIND, "{\"status\":\"0\",\"message\":\"ok\"}");
        BjcaCertificateTest.freshProcess();
        SignetCaller caller = SignetCaller.open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000077");
        SdkInterface sdk = BJCASDK.getInstance();
        // Baseline: there is no certificate before the download.
        assertFalse(sdk.existsCert(caller));
        sdk.startDoctor(caller, "CLIENT-1");
        CertMainActivity pages = Screens.open(Screens.nextStarted(caller));
        // The certificate page's WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) pages.findViewById(android.R.id.content)).getChildAt(0);

        ((JSInterface) shadowOf(web).getJavascriptInterface("android")).downloadCert("{\"appId\":\"APP_KZD\",\"activeCode\":\"AC-1\"}");
        // Wait until the certificate page starts the signet screen for a result, then build that
        // screen from the same intent.
        Screens.until(() -> shadowOf(pages).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(pages).getNextStartedActivityForResult().intent;
        MSSPMainActivity screen = Robolectric.buildActivity(MSSPMainActivity.class, request).setup().get();
        // Wait for the active page to load, then report it finished by hand, because the shadow
        // WebView does not call onPageFinished on its own.
        Screens.until(() -> SignetWebFlowTest.ACTIVE_PAGE.equals(shadowOf(SignetCaller.page(screen)).getLastLoadedUrl()));
        WebView page = SignetCaller.page(screen);
        shadowOf(page).getWebViewClient().onPageFinished(page, SignetWebFlowTest.ACTIVE_PAGE);
        // The request must carry request code 1005 and pass on the appId and activeCode given to
        // downloadCert.
        assertEquals(1005, request.getIntExtra("requestCode", -1));
        assertEquals("APP_KZD", request.getStringExtra("APP_ID"));
        assertEquals("AC-1", request.getStringExtra(cn.org.bjca.signet.sdk.MSSPConst.ACTIVE_CODE));

        JsonObject registered = new JsonObject();
        registered.addProperty("msspID", "AU001");
        registered.addProperty("name", "张医生");
        registered.addProperty("mobile", "13800000000");
        registered.addProperty("accessToken", "tok-1");
        registered.addProperty("appPolicy", POLICY);
        // The service replies in turn: registration with the policy, activation with PIN and OTP,
        // the issued certificate, then auto-login.
        screen.transmit("", "setRegwithAuthCodeResponse", registered.toString());
        screen.transmit("", "userActive2", "{\"pin\":\"135790\",\"otp\":\"246810\"}");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA public key is certified by BjcaCertificateTest.certify. This same
        // text must reappear in the bind body.
        String cert = BjcaCertificateTest.certify(Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
        screen.transmit("", "setUserCertProperty2", "{\"mobile\":\"13800000000\",\"certs\":{\"1\":\"" + cert + "\"}}");
        screen.transmit("", "setUserAutoLoginResponse",
                "{\"msspID\":\"AU001\",\"accessToken\":\"tok-2\",\"userName\":\"张医生\",\"signImage\":\"\"}");
        // After the auto-login reply the signet screen finishes, and its result code and intent go
        // back to the certificate page.
        Screens.until(screen::isFinishing);
        shadowOf(pages).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // The answer to the JavaScript call arrives as a URL loaded into the web view. Wait for
        // the one containing businessId 101.
        Screens.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("\"businessId\":101"));
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"status\":\"0\"") && answer.contains("操作成功"));
        // The bind request must carry openId OPEN-77, type "1" and the certificate issued above.
        JsonObject bound = JsonParser.parseString(backend.last("POST", BjcaCertificateTest.BIND).body).getAsJsonObject();
        assertEquals("OPEN-77", bound.get("openId").getAsString());
        assertEquals("1", bound.get("type").getAsString());
        assertEquals(cert, bound.get("cert").getAsString());
        // Afterwards the SDK reports a certificate, and the doctor's name matches the registration
        // reply.
        assertTrue(sdk.existsCert(caller));
        UserBean doctor = sdk.getCertUser(caller);
        assertEquals("张医生", doctor.getUserName());
        assertEquals("OPEN-77", doctor.getOpenId());
    }
}
