/*
 * Walks a doctor's registration through the pages of MSSPMainActivity by calling transmit as the
 * page would and reading back the script the screen loads after each step. Registration runs
 * policy analysis, activation (the reply names m2/useractive), the certificate request
 * (m2/reqcert, with a PKCS#10 whose signature is built from the server's share), certificate
 * storage and automatic login, then resultOf ends it in regiestCallBack. Find-back opens the
 * active page with the name, identity number and app id in the check script, and for an invalid
 * number it refuses with a popup before any page loads.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelix.kangzhidoctor.Screens;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registration of a doctor's device with the signet service, through the pages of MSSPMainActivity: the app's
 * certificate policy, the activation (client key shares under the one-time password), the certificate request
 * (PKCS#10 signed together with the server's share) and the certificates, ending in regiestCallBack; and a doctor
 * found again by name and identity card.
 */
@RunWith(RobolectricTestRunner.class)
public class SignetRegistrationTest {
    /**
     * A JSON document sent as a string value of appPolicy. Its maxDeviceCount of 3 is what appears
     * as '3' in analyzePolicyCallBack('3','Y').
     */
    private static final String POLICY = "{\"maxDeviceCount\":3,\"certPolicys\":[{\"id\":\"1\",\"algoPolicy\":\"RSA\","
            + "\"signType\":\"SIGN\",\"usePINPolicy\":\"USE_PIN\"}]}";

    private final Backend backend = Backend.get().reset();

    private static JsonObject firstArgument(String script) {
        String text = SignetWebFlowTest.unescape(script);
        return JsonParser.parseString(text.substring(text.indexOf("('") + 2, text.indexOf("','"))).getAsJsonObject();
    }

    @Test
    public void aDoctorRegistersActivatesAndGetsCertificatesAndTheCallerIsToldTheUser() throws Exception {
        SignetCaller caller = SignetCaller.open();
        MSSPMainActivity screen = SignetWebFlowTest.registrationScreen(caller);

        JsonObject registered = new JsonObject();
        registered.addProperty("msspID", "AU001");
        registered.addProperty("name", "张医生");
        registered.addProperty("mobile", "13800000000");
        registered.addProperty("accessToken", "tok-1");
        registered.addProperty("appPolicy", POLICY);
        // Acts as the page reporting a successful registration with the one-time code. The tok-1
        // sent here must come back in the activation request.
        screen.transmit("", "setRegwithAuthCodeResponse", registered.toString());
        assertEquals("javascript:analyzePolicyCallBack('3','Y')", SignetCaller.lastLoaded(screen));

        screen.transmit("", "userActive2", "{\"pin\":\"135790\",\"otp\":\"246810\"}");
        String activation = SignetCaller.lastLoaded(screen);
        // The second argument of the loaded script is the address the activation is sent to:
        // SERVICE followed by m2/useractive.
        assertTrue(activation, activation.endsWith("','" + SignetCaller.SERVICE + "m2/useractive')"));
        JsonObject active = firstArgument(activation);
        assertEquals("tok-1", active.get("accessToken").getAsString());
        // certParams is keyed by policy id. Entry "1" is the Base64 of UTF-8 JSON that holds the
        // key share in encPin.
        JsonObject share = JsonParser.parseString(new String(Base64.getDecoder().decode(
                active.getAsJsonObject("certParams").get("1").getAsString()), "UTF-8")).getAsJsonObject();
        assertTrue("the key share is wrapped under the one-time password", share.get("encPin").getAsString().length() > 20);

        // This fresh 2048-bit pair plays the server's side. The request body to be signed is the
        // DER of a CertificationRequestInfo for CN=zhang with its public key and no attributes.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair server = generator.generateKeyPair();
        byte[] tbs = new CertificationRequestInfo(new X500Name("CN=zhang"),
                SubjectPublicKeyInfo.getInstance(server.getPublic().getEncoded()), null).getEncoded("DER");
        JsonObject p10Param = new JsonObject();
        p10Param.addProperty("rsaSignAlg", "SHA256withRSA");
        p10Param.addProperty("rsaTBSCertReq", Base64.getEncoder().encodeToString(tbs));
        // The server's signature share is the Base64 of BigInteger 7, which is the single byte
        // 0x07.
        p10Param.addProperty("rsaServerSign", Base64.getEncoder().encodeToString(BigInteger.valueOf(7).toByteArray()));
        p10Param.addProperty("rsaPubKey", Base64.getEncoder().encodeToString(server.getPublic().getEncoded()));
        JsonObject params = new JsonObject();
        params.addProperty("1", p10Param.toString());
        // The argument is the PIN and the JSON of the P10 parameters joined by "*".
        screen.transmit("", "userRequestCert2", "135790*" + params);
        String certRequest = SignetCaller.lastLoaded(screen);
        assertTrue(certRequest, certRequest.endsWith("','" + SignetCaller.SERVICE + "m2/reqcert')"));
        JsonObject request = firstArgument(certRequest);
        CertificationRequest p10 = CertificationRequest.getInstance(
                Base64.getDecoder().decode(request.getAsJsonObject("p10Map").get("1").getAsString()));
        // The request sent to the service must wrap exactly the body the test supplied.
        assertArrayEquals(tbs, p10.getCertificationRequestInfo().getEncoded("DER"));
        // Rounds the modulus bit length up to whole bytes. A 2048-bit modulus gives (2048 + 7) / 8
        // = 256, which is the length the signature must have.
        int modulusBytes = (((RSAPublicKey) server.getPublic()).getModulus().bitLength() + 7) / 8;
        assertEquals(modulusBytes, p10.getSignature().getOctets().length);

        // Maps policy id 1 to the certificate text. The last assertion of this test reads it back
        // as RSA_SIGN_CERT.
        screen.transmit("", "setUserCertProperty2", "{\"mobile\":\"13800000000\",\"certs\":{\"1\":\"CERT-RSA-SIGN\"}}");
        assertTrue(SignetCaller.lastLoaded(screen).startsWith("javascript:getUserDevInfoCallBack2('"));

        // The automatic login closes the registration. After it the screen finishes and resultOf
        // can deliver the result.
        screen.transmit("", "setUserAutoLoginResponse",
                "{\"msspID\":\"AU001\",\"accessToken\":\"tok-2\",\"userName\":\"张医生\",\"signImage\":\"\"}");
        caller.resultOf(screen);

        assertEquals("[regiest]", caller.calls.toString());
        ResultEntity result = caller.results.get(0);
        assertEquals("0000", result.getStatus());
        assertEquals("AU001", result.getMsspID());
        // getUserList maps each msspID to the user's name.
        assertEquals("张医生", caller.sdk().getUserList(caller).get("AU001"));
        assertEquals("CERT-RSA-SIGN", caller.sdk().getUserCert(caller, "AU001", CertType.ALL_CERT).get(CertType.RSA_SIGN_CERT));
    }

    @Test
    public void aDoctorIsFoundAgainOnlyWithAChineseNameAndAValidIdentityCard() {
        SignetCaller caller = SignetCaller.open();
        caller.sdk().findBackUser(caller, "张医生", "110101199003070038");
        MSSPMainActivity found = caller.nextScreen();
        Screens.until(() -> SignetWebFlowTest.ACTIVE_PAGE.equals(shadowOf(SignetCaller.page(found)).getLastLoadedUrl()));
        WebView page = SignetCaller.page(found);
        // As in loggedInScreen, the page finish is fired by hand so the screen runs its after-load
        // step.
        shadowOf(page).getWebViewClient().onPageFinished(page, SignetWebFlowTest.ACTIVE_PAGE);
        String check = SignetCaller.lastLoaded(found);
        assertTrue(check, check.startsWith("javascript:checkOldUserCallBack('"));
        // The check script carries the name, the identity number and the app id given to the SDK.
        assertTrue(check, check.contains("张医生") && check.contains("110101199003070038") && check.contains("APP_KZD"));

        // This number differs from the accepted one only in its last character. It is refused with
        // a popup, and no page is loaded.
        caller.sdk().findBackUser(caller, "张医生", "110101199003070039");
        MSSPMainActivity refused = caller.nextScreen();
        Screens.until(() -> SignetCaller.popup() != null
                && SignetCaller.texts(SignetCaller.popup().getContentView()).contains("身份信息有误"));
        assertEquals(null, shadowOf(SignetCaller.page(refused)).getLastLoadedUrl());
    }
}
