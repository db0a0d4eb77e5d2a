/*
 * Exercises two SDK flows against canned service replies: signing a recipe, and a QR login. In the
 * recipe flow, the sign screen asks for a signing group and starts the signet screen for the PIN.
 * It then posts the signed result to the submit endpoint and starts the remember screen. The test
 * passes each result back with receiveResult and checks every request body along the way. In the
 * QR flow, a PIN already stored in shared preferences lets the login screen finish on its own, and
 * the test checks that the group, uuid, signature and device id reach the token request. The
 * @Before method leaves a registered doctor in both the signet caller and the SDK's data store.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.RadioButton;

import backend.Backend;

import cn.org.bjca.sdk.core.activity.QrOAuthActivity;
import cn.org.bjca.sdk.core.activity.RememberActivity;
import cn.org.bjca.sdk.core.activity.SignDataActivity;
import cn.org.bjca.sdk.core.entity.UserInnerEntity;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.signet.main.MSSPMainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelix.kangzhidoctor.BjcaCertificateTest;
import com.weltelix.kangzhidoctor.Screens;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing recipes with the doctor certificate SDK (医网签) on a signet certificate: the SDK's sign screen asks
 * the certificate service for a signing group, the signet screen takes the PIN, the SDK signs each result as
 * PKCS#7 and hands it in, then offers to remember the PIN. And a QR login signed with a remembered PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class BjcaSdkSigningTest {
    /**
     * Certificate service paths that the tests stub and then read back.
     */
    static final String GROUP_ID = "/am/v1/recipe/batchSignId";
    static final String SUBMIT = "/am/v1/recipe/verifyBatchSignedDatas";
    static final String OAUTH = "/am/v1/oauth/token";
    /**
     * Base64 of the UTF-8 bytes of "P1 of RX-9". The recipe test expects those bytes as the PKCS#7
     * content, and the QR test expects this text itself as signData.
     */
    static final String SIGNATURE = Base64.getEncoder().encodeToString("P1 of RX-9".getBytes(StandardCharsets.UTF_8));
    /**
     * Signing-finish reply shared by both tests: one job for business id RX-9 carrying SIGNATURE.
     */
    static final String SIGNED = "{\"errCode\":\"0\",\"signDataInfos\":[{\"signDataJobID\":\"J1\",\"businessId\":\"RX-9\","
            + "\"signature\":\"" + SIGNATURE + "\"}]}";

    private final Backend backend = Backend.get().reset();
    private SignetCaller caller;

    /** Doctor AU001 registered on the signet service and known to the SDK (what downloadCert leaves), with a stamp. */
    @Before
    public void signetDoctor() throws Exception {
        BjcaCertificateTest.freshProcess();
        caller = SignetCaller.open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The QR login test expects this device id to come back as deviceId.
        shadowOf((TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000077");
        caller.registeredDoctor();
        // Certificate style 1, the appId and a user with msspId SignetCaller.DOCTOR and a stamp
        // are written straight into the SDK's store.
        DataStoreManager.setCertStyle(caller, 1);
        DataStoreManager.saveAppId(caller, "APP_KZD");
        UserInnerEntity doctor = new UserInnerEntity();
        doctor.setMsspId(SignetCaller.DOCTOR);
        doctor.setAlias("张医生");
        doctor.setStampValue("STAMP-77");
        DataStoreManager.setUser(caller, doctor);
    }

    /**
     * Waits until from starts an activity for a result, then takes that intent off the queue, so
     * the next call sees the next request.
     */
    private static Intent nextRequest(Activity from) {
        Screens.until(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aRecipeSignedWithThePinIsHandedInAndThePinRememberedForSevenDays() throws Exception {
        // Stubs for the group id, key state, signing init, signing finish and submit calls.
        backend.answer("POST", GROUP_ID, "{\"status\":\"0\",\"data\":{\"businessGroupId\":\"G1\"}}")
                .answer("POST", SignetPinKeyboardTest.KEY_STATE, "{\"errCode\":\"0\",\"state\":\"NORMAL\"}")
                .answer("POST", SignetSigningTest.INIT, SignetSigningTest.GROUP)
                .answer("POST", SignetSigningTest.FINISH, SIGNED)
                .answer("POST", SUBMIT, "{\"status\":\"0\",\"message\":\"签名成功\"}");

        // signRecipe must return 0. The sign screen it starts carries the rest of the flow.
        assertEquals(0, BJCASDK.getInstance().signRecipe(caller, "CLIENT-1", "RX-9"));
        Intent signRequest = nextRequest(caller);
        SignDataActivity sign = com.weltelix.kangzhidoctor.Screens.open(signRequest);
        Intent pinRequest = nextRequest(sign);
        MSSPMainActivity screen = Robolectric.buildActivity(MSSPMainActivity.class, pinRequest).setup().get();
        // As in the download test, wait for the active page and then report it finished by hand.
        Screens.until(() -> SignetWebFlowTest.ACTIVE_PAGE.equals(shadowOf(SignetCaller.page(screen)).getLastLoadedUrl()));
        WebView page = SignetCaller.page(screen);
        shadowOf(page).getWebViewClient().onPageFinished(page, SignetWebFlowTest.ACTIVE_PAGE);
        // The auto-login reply comes first, then the PIN is typed on the signet keyboard.
        screen.transmit("", "setUserAutoLoginResponse", SignetPinKeyboardTest.LOGIN);
        SignetCaller.typePin("135790");
        Screens.until(screen::isFinishing);
        // Handing the PIN screen's result back is what leads the sign screen to submit and then
        // start the remember screen.
        shadowOf(sign).receiveResult(pinRequest, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Intent rememberRequest = nextRequest(sign);
        // The group request must list the recipe id RX-9.
        JsonObject group = JsonParser.parseString(backend.last("POST", GROUP_ID).body).getAsJsonObject();
        assertEquals("RX-9", group.getAsJsonArray("signDataIdList").get(0).getAsString());
        JsonObject handedIn = JsonParser.parseString(backend.last("POST", SUBMIT).body).getAsJsonObject();
        assertEquals("CLIENT-1", handedIn.get("clientId").getAsString());
        JsonObject signed = handedIn.getAsJsonArray("signedDataList").get(0).getAsJsonObject();
        assertEquals("RX-9", signed.get("uniqueId").getAsString());
        // signedData must decode as a PKCS#7 SignedData whose encapsulated content is "P1 of
        // RX-9", the decoded SIGNATURE from the finish reply.
        ContentInfo p7 = ContentInfo.getInstance(Base64.getDecoder().decode(signed.get("signedData").getAsString()));
        assertEquals(PKCSObjectIdentifiers.signedData, p7.getContentType());
        byte[] content = ASN1OctetString.getInstance(SignedData.getInstance(p7.getContent()).getContentInfo().getContent()).getOctets();
        assertEquals("P1 of RX-9", new String(content, StandardCharsets.UTF_8));

        RememberActivity remember = com.weltelix.kangzhidoctor.Screens.open(rememberRequest);
        ((RadioButton) remember.findViewById(cn.org.bjca.sdk.core.R.id.id_remember_rb_day_seven)).setChecked(true);
        // Choosing the seven-day option and confirming writes savePin into the ywqData preferences
        // with keepDay 7 and the PIN typed above.
        remember.findViewById(cn.org.bjca.sdk.core.R.id.id_remember_tv_sure).performClick();
        assertTrue(remember.isFinishing());
        JsonObject kept = JsonParser.parseString(caller.getSharedPreferences("ywqData", 0).getString("savePin", ""))
                .getAsJsonObject();
        assertEquals(7, kept.get("keepDay").getAsInt());
        assertEquals("135790", kept.get("pin").getAsString());
        // Returning RESULT_OK from the remember screen lets the sign screen finish with signBack.
        shadowOf(sign).receiveResult(rememberRequest, Activity.RESULT_OK, null);

        assertTrue(sign.isFinishing());
        // signBack must report status 0 and the id of the recipe that was signed.
        JsonObject back = JsonParser.parseString(shadowOf(sign).getResultIntent().getStringExtra("signBack")).getAsJsonObject();
        assertEquals("0", back.get("status").getAsString());
        assertEquals("RX-9", back.getAsJsonArray("uniqueIds").get(0).getAsString());
    }

    @Test
    public void aQrLoginIsSignedWithTheRememberedPinAndItsTokenAsked() throws Exception {
        // Stubs for login, signing init, signing finish and the token request; the token reply's
        // message is checked at the end.
        backend.answer("POST", SignetSigningTest.LOGIN, "{\"errCode\":\"0\",\"accessToken\":\"tok-9\"}")
                .answer("POST", SignetSigningTest.INIT, SignetSigningTest.GROUP)
                .answer("POST", SignetSigningTest.FINISH, SIGNED)
                .answer("POST", OAUTH, "{\"status\":\"0\",\"message\":\"登录成功\"}");
        // A PIN saved now with keepDay 1. No PIN screen is driven in this test, so the login has
        // to use this stored PIN.
        caller.getSharedPreferences("ywqData", 0).edit().putString("savePin", "{\"pin\":\"135790\",\"keepDay\":1,\"saveTime\":\""
                + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\"}").commit();

        // In the QR payload, oriData.data names the group to sign and oriData.uuid names the login
        // to confirm.
        BJCASDK.getInstance().qrOauth(caller, "CLIENT-1", "{\"tid\":\"c\",\"oriData\":{\"data\":\"G7\",\"uuid\":\"U-5\"},\"signed_data\":\"AA==\"}");
        QrOAuthActivity login = com.weltelix.kangzhidoctor.Screens.open(nextRequest(caller));
        // The login screen must finish without any further input.
        Screens.until(login::isFinishing);

        // The signing init must name the QR group G7.
        assertTrue(backend.last("POST", SignetSigningTest.INIT).body.contains("\"signDataGroupId\":\"G7\""));
        JsonObject asked = JsonParser.parseString(backend.last("POST", OAUTH).body).getAsJsonObject();
        assertEquals("U-5", asked.get("uuid").getAsString());
        // signData must be SIGNATURE from the finish reply, and deviceId must be the one set in
        // setup.
        assertEquals(SIGNATURE, asked.get("signData").getAsString());
        assertEquals("860000000000077", asked.get("deviceId").getAsString());
        String back = shadowOf(login).getResultIntent().getStringExtra("oauthBack");
        // The result must carry status 0 and the token reply's message.
        assertTrue(back, back.contains("\"status\":\"0\"") && back.contains("登录成功"));
    }
}
