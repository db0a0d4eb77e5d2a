/*
 * Covers two things the SDK does by itself. A crash log saved in the app's files directory is
 * posted to the report endpoint once an SDK instance is created, and it is deleted only when the
 * answer carries errCode 0. A screen whose service address cannot be reached shows a network
 * notice instead of loading a page. Each test scripts the shared Backend's answers and then polls
 * the file, the request log or the popup through Screens.until.
 */
package cn.org.bjca.signet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import backend.Backend;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.SignetSDKInstance;

import com.weltelix.kangzhidoctor.Screens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash check (a saved crash log goes to the signet service) and the network check of the SDK's screen. */
@RunWith(RobolectricTestRunner.class)
public class SignetChecksTest {
    static final String REPORT = "/MSSPServer/m/reportbug";
    static final String LOG = "{\"crash\":\"java.lang.NullPointerException at MSSPMainActivity\"}";

    /**
     * JUnit creates a new instance for each test, so every test starts from a reset Backend with
     * no scripted answers and no recorded requests.
     */
    private final Backend backend = Backend.get().reset();

    private static File crashLog(SignetCaller caller) throws Exception {
        // The log is written under the caller's files directory as msspcrash.log before sdk() is
        // called, so it already exists when the SDK starts.
        File log = new File(caller.getFilesDir(), "msspcrash.log");
        Files.write(log.toPath(), LOG.getBytes(StandardCharsets.UTF_8));
        return log;
    }

    @Test
    public void aSavedCrashLogIsSentWhenTheSdkStartsAndRemovedOnceAccepted() throws Exception {
        backend.answer("POST", REPORT, "{\"errCode\":\"0\"}");
        SignetCaller caller = SignetCaller.open();
        File log = crashLog(caller);

        caller.sdk();
        // The deletion of the file is the sign that the accepted report has been handled.
        Screens.until(() -> !log.exists());

        assertEquals(LOG, backend.last("POST", REPORT).body);
        // The probe counts only if it goes to the host of SERVICE and asks for the path "/".
        assertTrue("the crash check probes the signet host given by -Dsignet.crash.url",
                backend.requests().stream().anyMatch(r -> r.host.startsWith("mssp.signet.example") && r.path.equals("/")));
    }

    @Test
    public void aCrashLogTheServiceRefusesIsKeptForTheNextStart() throws Exception {
        backend.answer("POST", REPORT, "{\"errCode\":\"1\"}");
        SignetCaller caller = SignetCaller.open();
        File log = crashLog(caller);

        caller.sdk();
        Screens.until(() -> backend.last("POST", REPORT) != null);
        // Once the report has arrived, the test waits 300 ms more to give a deletion time to
        // happen. With errCode "1" the file must still exist after that.
        Thread.sleep(300);

        assertTrue(log.exists());
    }

    @Test
    public void theScreenStopsWithANoticeWhenTheSignetServiceCannotBeReached() {
        SignetCaller caller = SignetCaller.open();
        // A host under .invalid does not resolve, so the service cannot be reached from the screen
        // this call starts.
        SignetSDKInstance.getInstance(caller, "APP_KZD", "http://unreachable.invalid/MSSPServer/").regiest(caller, "{}");
        MSSPMainActivity screen = caller.nextScreen();

        Screens.until(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && SignetCaller.texts(popup.getContentView()).contains("当前网络不可用，请检查网络连接");
        });
        // A null last URL shows that no page was loaded. The screen stays open with the notice
        // showing instead of finishing.
        assertNull("no page is loaded", shadowOf(SignetCaller.page(screen)).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }
}
