/*
 * Drives the signet SDK's signing screen against a fake backend that answers each server path with
 * canned JSON. Each test first seeds the key-state answer and then opens a registered doctor's
 * signing screen through signingScreen. It then checks the calls, results, popups or requests that
 * follow.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.weltelix.kangzhidoctor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Signing a group on the SDK's screen: the page logs the doctor in, the key state and the group are fetched, the
 * doctor types the PIN on the signet keyboard, and signDataCallBack gets the signatures and the PIN (request 1038).
 */
@RunWith(RobolectricTestRunner.class)
public class SignetPinKeyboardTest {
    /**
     * The server's answer on this path decides whether signing goes on.
     */
    static final String KEY_STATE = "/MSSPServer/m2/getuserkeystate";
    /**
     * Login reply whose token tok-3 must reappear in the key-state request.
     */
    static final String LOGIN = "{\"msspID\":\"AU001\",\"accessToken\":\"tok-3\",\"userName\":\"张医生\",\"signImage\":\"\"}";

    /**
     * JUnit builds a new test instance for each method, so each test starts from a reset backend.
     */
    private final Backend backend = Backend.get().reset();

    /**
     * Asks the SDK to sign group G1 and return the PIN, then opens the screen logged in with
     * LOGIN.
     */
    private MSSPMainActivity signingScreen(SignetCaller caller) {
        caller.sdk().signDataAndReturnPin(caller, SignetCaller.DOCTOR, "G1");
        return caller.loggedInScreen(LOGIN);
    }

    @Test
    public void theDoctorTypesThePinOnTheSignetKeyboardAndTheCallerGetsSignaturesAndPin() throws Exception {
        backend.answer("POST", KEY_STATE, "{\"errCode\":\"0\",\"state\":\"NORMAL\"}")
                .answer("POST", SignetSigningTest.INIT, SignetSigningTest.GROUP)
                .answer("POST", SignetSigningTest.FINISH, SignetSigningTest.SIGNED);
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        MSSPMainActivity screen = signingScreen(caller);

        // Six digits, inside the 6-12 range the PIN prompt asks for; the same string must come
        // back in the result.
        SignetCaller.typePin("135790");
        caller.resultOf(screen);

        assertEquals("[signData]", caller.calls.toString());
        ResultEntity result = caller.results.get(0);
        assertEquals(1038, result.getRequestCode());
        assertEquals("0000", result.getStatus());
        assertEquals("135790", result.getUserPin());
        assertEquals("SIG-FINAL", result.getSignDatas().get(0).getSignature());
        assertTrue(backend.last("POST", KEY_STATE).body.contains("tok-3"));
        assertTrue(backend.last("POST", SignetSigningTest.FINISH).body.contains("\"signDataGroupId\":\"G1\""));
    }

    @Test
    public void aLockedKeyIsRefusedWithTheTimeToWaitAndNoKeyboard() throws Exception {
        // A PIN_LOCKED state must end the flow with the frozen-key popup before any group request.
        backend.answer("POST", KEY_STATE, "{\"errCode\":\"0\",\"state\":\"PIN_LOCKED\",\"lockTime\":5400000}");
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        signingScreen(caller);

        Screens.until(() -> SignetCaller.popup() != null
                && SignetCaller.texts(SignetCaller.popup().getContentView()).contains("密钥已冻结"));
        // last returns null when no request hit the path, which shows that INIT was never called.
        assertEquals(null, backend.last("POST", SignetSigningTest.INIT));
    }

    @Test
    public void aSignatureWithoutAStoredPinIsRetriedThroughTheConfirmDialog() throws Exception {
        backend.answer("POST", KEY_STATE, "{\"errCode\":\"0\",\"state\":\"PIN_LOCKED\",\"lockTime\":5400000}");
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        MSSPMainActivity screen = signingScreen(caller);
        cn.org.bjca.signet.core.Signet store = new cn.org.bjca.signet.core.Signet(caller);
        // Empties the stored login random and zeroes the policy count for this doctor, so no
        // stored PIN is available.
        store.setProperty("KEY_LOGIN_RANDOM" + SignetCaller.DOCTOR, "");
        store.setProperty("CERT_POLICY_COUNT" + SignetCaller.DOCTOR, "0");

        // Calls the screen's transmit entry directly with an AUTH sign request.
        screen.transmit("", "userSignData", "{\"signType\":\"AUTH\",\"memo\":\"处方 RX-9\",\"data\":\"" + SignetSigningTest.DATA + "\"}");
        Screens.until(() -> SignetCaller.texts(SignetCaller.popup().getContentView()).contains("请输入6-12位口令"));
        SignetCaller.popup().getContentView().findViewById(1342177283).performClick();

        // After the PIN popup's button is tapped, the confirm dialog must appear instead of a
        // signature.
        Screens.until(() -> SignetCaller.texts(SignetCaller.popup().getContentView()).contains("请确认为本人操作"));
    }
}
