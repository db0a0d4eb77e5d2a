/*
 * Drives a registration through the signet SDK under Robolectric. SignetCaller opens the SDK, and
 * `regiest` launches MSSPMainActivity. registrationScreen waits for the activation page URL, then
 * signals page-finished so the screen loads its first script. The test then checks the launch
 * intent and the service probe recorded by the shared Backend. It also checks each javascript: URL
 * the screen loads in answer to `transmit`. The Backend is reset when each test instance is built,
 * so recorded requests come only from this test.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;

import com.weltelix.kangzhidoctor.Screens;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signet web flow: the SDK opens MSSPMainActivity, its page is loaded and the page's calls come through "signet". */
@RunWith(RobolectricTestRunner.class)
public class SignetWebFlowTest {
    static final String ACTIVE_PAGE = "file:///android_asset/MsspClient/index.html#/preActive";
    static final String CODE = "{\"operType\":\"ActiveUser\",\"version\":\"1.0\",\"data\":\"ABC123\"}";

    private final Backend backend = Backend.get().reset();

    /** The page's script text with the \\uXXXX escapes of SignetResBuilder undone. */
    static String unescape(String script) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(script);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // quoteReplacement is needed because the produced char may itself be a backslash or a
            // dollar sign, which appendReplacement would otherwise read as replacement syntax.
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // appendTail copies the text after the last escape; without it the end of the script,
        // including its closing argument, would be lost.
        m.appendTail(out);
        return out.toString();
    }

    /** The screen of a registration, once its network check has passed and the activation page has loaded. */
    static MSSPMainActivity registrationScreen(SignetCaller caller) {
        caller.sdk().regiest(caller, CODE);
        MSSPMainActivity screen = caller.nextScreen();
        // The activation page loads only after the network check answers, so the URL is polled
        // rather than read at once.
        Screens.until(() -> ACTIVE_PAGE.equals(shadowOf(SignetCaller.page(screen)).getLastLoadedUrl()));
        WebView page = SignetCaller.page(screen);
        // Robolectric's WebView runs no real page loads, so onPageFinished is called by hand. That
        // call makes the screen load the scanActiveCallBack script read below.
        shadowOf(page).getWebViewClient().onPageFinished(page, ACTIVE_PAGE);
        return screen;
    }

    @Test
    public void theSdkOpensTheSignetPageAndItsBridgeHandsPageCallsToTheSignetCore() {
        SignetCaller caller = SignetCaller.open();
        MSSPMainActivity screen = registrationScreen(caller);

        Intent request = screen.getIntent();
        assertEquals(1005, request.getIntExtra("requestCode", -1));
        assertEquals("APP_KZD", request.getStringExtra("APP_ID"));
        assertTrue("the network check probes the signet service",
                backend.requests().stream().anyMatch(r -> r.host.startsWith("mssp.signet.example") && r.path.equals("/MSSPServer/")));

        String activation = SignetCaller.lastLoaded(screen);
        assertTrue(activation, activation.startsWith("javascript:scanActiveCallBack('"));
        // The activation script carries CODE as Base64 of its UTF-8 bytes, so the test encodes it
        // the same way instead of looking for the raw JSON.
        assertTrue(activation, activation.contains(Base64.getEncoder().encodeToString(CODE.getBytes(StandardCharsets.UTF_8))));
        assertTrue(activation, activation.contains("PERSONAL") && activation.contains("APP_KZD"));

        screen.transmit("", "userRegiest", "{\"name\":\"张医生\",\"mobile\":\"13800000000\",\"idCardNum\":\"11010119900307003X\"}");
        // Registration answers arrive with non-ASCII and quote characters escaped, so they are
        // unescaped before the plain-text checks.
        String registration = unescape(SignetCaller.lastLoaded(screen));
        assertTrue(registration, registration.startsWith("javascript:userRegiestCallBack('"));
        // The page's idCardNum field must come back under the key SF, and the mobile number must
        // come back unchanged.
        assertTrue(registration, registration.contains("\"mobile\":\"13800000000\"") && registration.contains("\"SF\":\"11010119900307003X\""));
        assertTrue(registration, registration.contains("\"appId\":\"APP_KZD\""));
        // The script's second argument is the service base followed by `m/userreg`.
        assertTrue(registration, registration.endsWith("','" + SignetCaller.SERVICE + "m/userreg')"));

        // An unknown call name must leave the last loaded script exactly as it was and must not
        // finish the screen.
        screen.transmit("", "noSuchCall", "{}");
        assertEquals("a call the core does not know changes nothing", registration, unescape(SignetCaller.lastLoaded(screen)));
        assertFalse(screen.isFinishing());

        // `finishActivity` is the only call here that ends the screen.
        screen.transmit("", "finishActivity", "");
        assertTrue(screen.isFinishing());
    }
}
