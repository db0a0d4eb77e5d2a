/*
 * Signs one document and single signing jobs on the SDK screen against scripted service answers.
 * Each test seeds a registered doctor, answers the key state as NORMAL, starts signDocu or
 * signData, and logs the page in with SignetPinKeyboardTest.LOGIN. The doctor then either types a
 * PIN or, for an AUTH job, presses confirm in a popup. resultOf delivers the screen's result, and
 * the test checks both the callback entity and the request bodies the Backend recorded.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelix.kangzhidoctor.Screens;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing one signing job and one document on the SDK's screen: the doctor types the PIN on the signet keyboard
 * (or, for a login job under a NO_PIN policy, only confirms), the client's share is combined with the server's,
 * and the caller gets the signature (signDataCallBack, signDocuCallBack).
 */
@RunWith(RobolectricTestRunner.class)
public class SignetDocumentTest {
    static final String HASH = "/MSSPServer/m/signdocuhash";
    static final String DOCU_FINISH = "/MSSPServer/m/signdocufinish";
    static final String JOB = "/MSSPServer/m/getsigndata";
    static final String SIGN = "/MSSPServer/m/signdata";
    static final String SIGN_FINISH = "/MSSPServer/m/signdatafinish";
    /**
     * The server's share is the Base64 of a single byte, 7.
     */
    static final String SERVER_SHARE = Base64.getEncoder().encodeToString(new byte[] {7});

    private final Backend backend = Backend.get().reset();

    /**
     * With the key state answered NORMAL the screen goes on to signing. Without this answer the
     * flow would stop before the keyboard.
     */
    private SignetCaller registered() throws Exception {
        backend.answer("POST", SignetPinKeyboardTest.KEY_STATE, "{\"errCode\":\"0\",\"state\":\"NORMAL\"}");
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        return caller;
    }

    @Test
    public void aDocumentIsSignedWithThePinAndTheCallerGetsTheSignatureAndCertificate() throws Exception {
        // The hash is 20 zero bytes, the length of a SHA-1 digest. answer returns the Backend, so
        // the finish answer can be chained on.
        backend.answer("POST", HASH, "{\"errCode\":\"0\",\"hash\":\"" + Base64.getEncoder().encodeToString(new byte[20])
                + "\",\"serverSignData\":\"" + SERVER_SHARE + "\"}").answer("POST", DOCU_FINISH, "{\"errCode\":\"0\"}");
        SignetCaller caller = registered();

        caller.sdk().signDocu(caller, SignetCaller.DOCTOR, "DOC-7");
        // The page login carries tok-3, which replaces the seeded tok-2. That is why the hash
        // request below is expected to send tok-3.
        MSSPMainActivity screen = caller.loggedInScreen(SignetPinKeyboardTest.LOGIN);
        SignetCaller.typePin("246810");
        caller.resultOf(screen);

        assertEquals("[signDocu]", caller.calls.toString());
        ResultEntity result = caller.results.get(0);
        assertEquals("0000", result.getStatus());
        assertEquals("DOC-7", result.getSignId());
        // 256 bytes is 2048 bits, the length of the combined RSA signature handed back.
        assertEquals(256, Base64.getDecoder().decode(result.getSignData()).length);
        // The Base64 certificate seeded by registeredDoctor is far longer than 100 characters, so
        // this checks that a real certificate was returned.
        assertTrue(result.getCert().length() > 100);
        JsonObject hash = JsonParser.parseString(backend.last("POST", HASH).body).getAsJsonObject();
        assertEquals("DOC-7", hash.get("id").getAsString());
        assertEquals("tok-3", hash.get("accessToken").getAsString());
        // The finish request names the document as taskID.
        assertTrue(backend.last("POST", DOCU_FINISH).body.contains("\"taskID\":\"DOC-7\""));
    }

    @Test
    public void aDocumentSignatureTheServiceRefusesIsNotHandedBack() throws Exception {
        backend.answer("POST", HASH, "{\"errCode\":\"0\",\"hash\":\"" + Base64.getEncoder().encodeToString(new byte[20])
                + "\",\"serverSignData\":\"" + SERVER_SHARE + "\"}")
                .answer("POST", DOCU_FINISH, "{\"errCode\":\"0x80004004\",\"errMsg\":\"签名无效\"}");
        SignetCaller caller = registered();

        caller.sdk().signDocu(caller, SignetCaller.DOCTOR, "DOC-8");
        caller.loggedInScreen(SignetPinKeyboardTest.LOGIN);
        SignetCaller.typePin("246810");

        // The refusal shows up only as a popup. The screen is never finished or handed back, so no
        // callback is recorded.
        Screens.until(() -> SignetCaller.popup() != null
                && SignetCaller.texts(SignetCaller.popup().getContentView()).contains("签名失败"));
        assertTrue(caller.calls.isEmpty());
    }

    @Test
    public void aSigningJobIsSignedWithThePinAndTheCallerGetsTheSignature() throws Exception {
        // signType SIGN goes with policy 1, which registeredDoctor seeded with USE_PIN, so the
        // keyboard appears for this job.
        backend.answer("POST", JOB, "{\"errCode\":\"0\",\"signDataJobID\":\"J5\",\"algoPolicy\":\"SHA1withRSA\","
                + "\"signType\":\"SIGN\",\"dataType\":\"CLEAR_DATA\",\"data\":\"" + SignetSigningTest.DATA + "\"}")
                .answer("POST", SIGN, "{\"errCode\":\"0\",\"serverSignData\":\"" + SERVER_SHARE + "\"}")
                .answer("POST", SIGN_FINISH, "{\"errCode\":\"0\"}");
        SignetCaller caller = registered();

        caller.sdk().signData(caller, SignetCaller.DOCTOR, "J5");
        MSSPMainActivity screen = caller.loggedInScreen(SignetPinKeyboardTest.LOGIN);
        SignetCaller.typePin("246810");
        caller.resultOf(screen);

        assertEquals("[signData]", caller.calls.toString());
        ResultEntity result = caller.results.get(0);
        // signData reports request code 1001, while signDataAndReturnPin reports 1038 and
        // signDataWithPin reports 1039 in the other tests.
        assertEquals(1001, result.getRequestCode());
        assertEquals("0000", result.getStatus());
        assertEquals("J5", result.getSignId());
        JsonObject sent = JsonParser.parseString(backend.last("POST", SIGN).body).getAsJsonObject();
        // SHA1withRSA is the job's algoPolicy, and a SHA-1 digest is 20 bytes, so the data is sent
        // hashed rather than in clear.
        assertEquals("the SHA1 digest of the data is sent", 20, Base64.getDecoder().decode(sent.get("hashData").getAsString()).length);
        JsonObject finish = JsonParser.parseString(backend.last("POST", SIGN_FINISH).body).getAsJsonObject();
        // The signature handed to the caller is the same one posted to the finish endpoint.
        assertEquals(result.getSignData(), finish.get("signature").getAsString());
    }

    @Test
    public void anAuthenticationJobIsConfirmedWithoutAPinAndSignedWithTheLoginKey() throws Exception {
        // signType AUTH goes with policy 2, which is NO_PIN, so no keyboard appears. The memo is
        // shown in the confirmation popup on the line after the fixed prompt.
        backend.answer("POST", JOB, "{\"errCode\":\"0\",\"signDataJobID\":\"J6\",\"algoPolicy\":\"SHA1withRSA\","
                + "\"signType\":\"AUTH\",\"dataType\":\"CLEAR_DATA\",\"memo\":\"登录处方平台\",\"data\":\"" + SignetSigningTest.DATA + "\"}")
                .answer("POST", SIGN, "{\"errCode\":\"0\",\"serverSignData\":\"" + SERVER_SHARE + "\"}")
                .answer("POST", SIGN_FINISH, "{\"errCode\":\"0\"}");
        SignetCaller caller = registered();

        caller.sdk().signData(caller, SignetCaller.DOCTOR, "J6");
        MSSPMainActivity screen = caller.loggedInScreen(SignetPinKeyboardTest.LOGIN);
        Screens.until(() -> SignetCaller.popup() != null
                && SignetCaller.texts(SignetCaller.popup().getContentView()).contains("请确认为本人操作\n登录处方平台"));
        // Clicking the view with this id in the confirmation popup lets the signing continue
        // without any PIN.
        SignetCaller.popup().getContentView().findViewById(1073741827).performClick();
        caller.resultOf(screen);

        assertEquals("[signData]", caller.calls.toString());
        assertEquals("0000", caller.results.get(0).getStatus());
        assertEquals("J6", caller.results.get(0).getSignId());
        // A new Signet on the same context reads back the stored login certificate for the
        // comparison.
        assertEquals(new cn.org.bjca.signet.core.Signet(caller).getProperty("RSA_LOGIN_CERT" + SignetCaller.DOCTOR),
                caller.results.get(0).getCert());
        assertTrue(backend.last("POST", SIGN).body.contains("\"signDataJobID\":\"J6\""));
    }
}
