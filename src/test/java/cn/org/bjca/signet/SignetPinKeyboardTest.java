package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.ResultEntity;

import com.weltelix.kangzhidoctor.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing a group on the SDK's screen: the page logs the doctor in, the key state and the group are fetched, the
 * doctor types the PIN on the signet keyboard, and signDataCallBack gets the signatures and the PIN (request 1038).
 */
@RunWith(RobolectricTestRunner.class)
public class SignetPinKeyboardTest {
    static final String KEY_STATE = "/MSSPServer/m2/getuserkeystate";
    static final String LOGIN = "{\"msspID\":\"AU001\",\"accessToken\":\"tok-3\",\"userName\":\"张医生\",\"signImage\":\"\"}";

    private final Backend backend = Backend.get().reset();

    /** The screen of signDataAndReturnPin once its page has logged the doctor in. */
    private MSSPMainActivity signingScreen(SignetCaller caller) {
        caller.sdk().signDataAndReturnPin(caller, SignetCaller.DOCTOR, "G1");
        MSSPMainActivity screen = caller.nextScreen();
        Screens.until(() -> SignetWebFlowTest.ACTIVE_PAGE.equals(shadowOf(SignetCaller.page(screen)).getLastLoadedUrl()));
        WebView page = SignetCaller.page(screen);
        shadowOf(page).getWebViewClient().onPageFinished(page, SignetWebFlowTest.ACTIVE_PAGE);
        screen.transmit("", "setUserAutoLoginResponse", LOGIN);
        return screen;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void type(View keyboard, String pin) {
        for (char digit : pin.toCharArray()) {
            for (int id = 536875008; id < 536875018; id++) {
                Button key = keyboard.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void theDoctorTypesThePinOnTheSignetKeyboardAndTheCallerGetsSignaturesAndPin() throws Exception {
        backend.answer("POST", KEY_STATE, "{\"errCode\":\"0\",\"state\":\"NORMAL\"}")
                .answer("POST", SignetSigningTest.INIT, SignetSigningTest.GROUP)
                .answer("POST", SignetSigningTest.FINISH, SignetSigningTest.SIGNED);
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        MSSPMainActivity screen = signingScreen(caller);

        Screens.until(() -> popup() != null && popup().isShowing());
        type(popup().getContentView(), "135790");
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
        backend.answer("POST", KEY_STATE, "{\"errCode\":\"0\",\"state\":\"PIN_LOCKED\",\"lockTime\":5400000}");
        SignetCaller caller = SignetCaller.open();
        caller.registeredDoctor();
        signingScreen(caller);

        Screens.until(() -> popup() != null && texts(popup().getContentView()).contains("密钥已冻结"));
        assertEquals(null, backend.last("POST", SignetSigningTest.INIT));
    }
}
