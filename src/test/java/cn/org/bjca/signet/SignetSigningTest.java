/*
 * Signs a group with a PIN the caller supplies and shows no screen. The SDK logs in afresh,
 * initialises the group with the new token, and posts the client's signature share to finish,
 * ending in signDataCallBack with request code 1039. When finish is refused, the service's errMsg
 * is shown as a toast and no callback is made. All three endpoints are scripted on the shared
 * Backend, and the request bodies it recorded are checked afterwards.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import cn.org.bjca.signet.sdk.ResultEntity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltelix.kangzhidoctor.Screens;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing a group of data with a PIN the caller remembered (no screen, a fresh login first), ending in signDataCallBack. */
@RunWith(RobolectricTestRunner.class)
public class SignetSigningTest {
    static final String LOGIN = "/MSSPServer/m2/userlogin";
    static final String INIT = "/MSSPServer/m2/signinit";
    static final String FINISH = "/MSSPServer/m2/signdatafinish";
    /**
     * The Base64 of UTF-8 text. SignetDocumentTest reuses it as the data of its jobs.
     */
    static final String DATA = Base64.getEncoder().encodeToString("处方 RX-9".getBytes(StandardCharsets.UTF_8));
    /**
     * A group with one job, J1, for business id RX-9. SIGNED returns the final signature SIG-FINAL
     * for that same job.
     */
    static final String GROUP = "{\"errCode\":\"0\",\"signType\":\"SIGN\",\"algoPolicy\":\"SHA256withRSA\","
            + "\"dataType\":\"CLEAR_DATA\",\"signDataInfos\":[{\"signDataJobID\":\"J1\",\"businessId\":\"RX-9\",\"data\":\"" + DATA + "\"}]}";
    static final String SIGNED = "{\"errCode\":\"0\",\"signDataInfos\":[{\"signDataJobID\":\"J1\",\"businessId\":\"RX-9\","
            + "\"signature\":\"SIG-FINAL\"}]}";

    private final Backend backend = Backend.get().reset();

    @Test
    public void aRegisteredDoctorSignsAGroupWithTheRememberedPin() throws Exception {
        backend.answer("POST", LOGIN, "{\"errCode\":\"0\",\"accessToken\":\"tok-9\",\"userName\":\"张医生\"}")
                .answer("POST", INIT, GROUP).answer("POST", FINISH, SIGNED);
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();

        caller.sdk().signDataWithPin(caller, SignetCaller.DOCTOR, "G1", "135790");
        // No screen takes part, so the test only waits until the first callback has been recorded.
        Screens.until(() -> !caller.calls.isEmpty());

        assertEquals("[signData]", caller.calls.toString());
        ResultEntity result = caller.results.get(0);
        assertEquals(1039, result.getRequestCode());
        assertEquals("0000", result.getStatus());
        assertEquals("G1", result.getSignId());
        assertEquals("RX-9", result.getSignDatas().get(0).getBusinessId());
        assertEquals("SIG-FINAL", result.getSignDatas().get(0).getSignature());

        JsonObject login = JsonParser.parseString(backend.last("POST", LOGIN).body).getAsJsonObject();
        assertEquals(SignetCaller.DOCTOR, login.get("msspID").getAsString());
        assertEquals("APP_KZD", login.get("appId").getAsString());
        JsonObject init = JsonParser.parseString(backend.last("POST", INIT).body).getAsJsonObject();
        // The init request uses tok-9 from the fresh login, not the seeded tok-2.
        assertEquals("the token of the new login", "tok-9", init.get("accessToken").getAsString());
        assertEquals("G1", init.get("signDataGroupId").getAsString());
        JsonObject sent = JsonParser.parseString(backend.last("POST", FINISH).body).getAsJsonObject();
        String share = sent.getAsJsonArray("signDataInfos").get(0).getAsJsonObject().get("signature").getAsString();
        // 256 bytes equals 2048 bits, the size of one RSA signature share.
        assertEquals("the client's share of a 2048-bit RSA signature", 256, Base64.getDecoder().decode(share).length);
    }

    @Test
    public void aGroupTheServiceRefusesEndsInItsMessageAndNoCallback() throws Exception {
        backend.answer("POST", LOGIN, "{\"errCode\":\"0\",\"accessToken\":\"tok-9\"}")
                .answer("POST", INIT, GROUP).answer("POST", FINISH, "{\"errCode\":\"0x80004004\",\"errMsg\":\"口令错误\"}");
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();

        // Login and init succeed, but finish answers with a non-zero errCode, so the errMsg
        // becomes the toast text and the callback list stays empty.
        caller.sdk().signDataWithPin(caller, SignetCaller.DOCTOR, "G1", "000000");

        assertEquals("口令错误", Screens.toast());
        assertTrue(caller.calls.isEmpty());
    }
}
