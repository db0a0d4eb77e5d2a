/*
 * Drives the signet SDK as an app caller would and records every callback it receives, for the
 * signet tests to inspect. A test opens it with open(), may seed a registered doctor with
 * registeredDoctor(), starts an SDK call through sdk(), and then builds the MSSPMainActivity that
 * call started with nextScreen or loggedInScreen. The static helpers find the screen's WebView,
 * read popup texts and press keys on the PIN keyboard. resultOf passes the finished screen's
 * result through onActivityResult to MessageControler, which calls one of the callbacks, so calls
 * and results grow in the order the callbacks fire.
 */
package cn.org.bjca.signet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.MessageControler;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignImgEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;
import cn.org.bjca.signet.sdk.SignetSDKInstance;

import com.weltelix.kangzhidoctor.Screens;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen that calls the signet SDK the way its callers do: it implements SignetCallBack and hands the SDK
 * screen's result to MessageControler in onActivityResult. The tests record what each callback received.
 */
public class SignetCaller extends Activity implements SignetCallBack {
    /**
     * Base address the SDK is created with. Registration tests expect loaded scripts to end with
     * this value plus a path such as m2/useractive, so changing it changes what they match.
     */
    static final String SERVICE = "http://mssp.signet.example/MSSPServer/";

    /**
     * Parallel lists: entry i of calls names the callback that delivered entry i of results. Tests
     * compare calls.toString() with text such as "[signData]".
     */
    final List<String> calls = new ArrayList<>();
    final List<ResultEntity> results = new ArrayList<>();

    static SignetCaller open() {
        // Granted on the application shadow before the activity is built, so the permission is
        // already held for everything that runs afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(SignetCaller.class).setup().get();
    }

    static final String DOCTOR = "AU001";

    /**
     * Leaves what a registration writes for doctor AU001 (see SignetRegistrationTest): token, an RSA signing
     * certificate under a USE_PIN policy and an RSA login certificate under a NO_PIN policy (both the stand-in
     * server's own certificate), the client key shares and the login random that stands for the PIN.
     */
    void registeredDoctor() throws Exception {
        // Reads the certificate stored under the alias "server" from the PKCS12 file named by the
        // backend.keystore system property. Without that property the file cannot be opened and
        // this method throws.
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("backend.keystore"))) {
            store.load(in, "changeit".toCharArray());
        }
        // The Base64 of the DER certificate, stored below as both the signing and the login
        // certificate.
        String cert = java.util.Base64.getEncoder().encodeToString(store.getCertificate("server").getEncoded());
        cn.org.bjca.signet.core.Signet signet = new cn.org.bjca.signet.core.Signet(this);
        // Only KEY_MSSP_ID is stored without a suffix. Every other key has DOCTOR appended, for
        // example "KEY_ACCESS_TOKENAU001".
        signet.setProperty("KEY_MSSP_ID", DOCTOR);
        signet.setProperty("KEY_ACCESS_TOKEN" + DOCTOR, "tok-2");
        signet.setProperty("KEY_USER_NAME" + DOCTOR, "张医生");
        signet.setProperty("RSA_SIGN_CERT" + DOCTOR, cert);
        signet.setProperty("RSA_LOGIN_CERT" + DOCTOR, cert);
        // The count "2" matches the two policy entries below, whose keys add the policy id after
        // the doctor, for example "CERT_POLICYAU0011".
        signet.setProperty("CERT_POLICY_COUNT" + DOCTOR, "2");
        signet.setProperty("CERT_POLICY" + DOCTOR + "1",
                "{\"id\":\"1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\",\"usePINPolicy\":\"USE_PIN\"}");
        signet.setProperty("CERT_POLICY" + DOCTOR + "2",
                "{\"id\":\"2\",\"algoPolicy\":\"RSA\",\"signType\":\"AUTH\",\"usePINPolicy\":\"NO_PIN\"}");
        // The two key shares are random values of length 32 and the login random has length 16,
        // all made by the same Signet.
        signet.setProperty("KEY_SIGN_RSA" + DOCTOR, signet.generateRandom(32));
        signet.setProperty("KEY_LOGIN_RSA" + DOCTOR, signet.generateRandom(32));
        signet.setProperty("KEY_LOGIN_RANDOM" + DOCTOR, signet.generateRandom(16));
    }

    SignetSDKInstance sdk() {
        // The app id "APP_KZD" is what the signing test later finds in the login request body.
        return SignetSDKInstance.getInstance(this, "APP_KZD", SERVICE);
    }

    /** Opens the SDK screen the last call started. */
    MSSPMainActivity nextScreen() {
        // Waits until the last SDK call has started an activity for result. getNext then removes
        // that intent (peek does not), so the next call of this method sees the following start.
        Screens.until(() -> shadowOf(this).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(this).getNextStartedActivityForResult().intent;
        // The screen is built from the SDK's own request intent, so it gets the extras that call
        // put there.
        return Robolectric.buildActivity(MSSPMainActivity.class, request).setup().get();
    }

    /** The screen's web page. */
    static WebView page(MSSPMainActivity screen) {
        return findWebView(screen.getWindow().getDecorView());
    }

    /** The last script or address the screen loaded into its page. */
    static String lastLoaded(MSSPMainActivity screen) {
        // The condition is always true, so the wait ends at its first check. Anything until runs
        // before that check happens before the last URL is read.
        Screens.until(() -> true);
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SDK screen of the last call once its page has loaded and logged the doctor in (setUserAutoLoginResponse). */
    MSSPMainActivity loggedInScreen(String login) {
        MSSPMainActivity screen = nextScreen();
        // Robolectric's WebView does not load pages by itself. The test therefore waits for the
        // active page address and then fires onPageFinished on the screen's own client.
        Screens.until(() -> SignetWebFlowTest.ACTIVE_PAGE.equals(shadowOf(page(screen)).getLastLoadedUrl()));
        WebView page = page(screen);
        shadowOf(page).getWebViewClient().onPageFinished(page, SignetWebFlowTest.ACTIVE_PAGE);
        // Acts as the page reporting an automatic login. The accessToken in the login JSON (tok-3
        // in SignetPinKeyboardTest.LOGIN) is the token the tests later find in service requests.
        screen.transmit("", "setUserAutoLoginResponse", login);
        return screen;
    }

    static PopupWindow popup() {
        // The most recent popup shown in the application, or null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The texts a popup shows. */
    static String texts(View view) {
        // Each TextView, Buttons included, adds its text and a "|". A popup with a message and one
        // button therefore gives "message|label|". Tests only use contains, so the separators do
        // not matter to them.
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

    /** Types the PIN on the signet keyboard once it shows, key by key as labelled. */
    static void typePin(String pin) {
        // Waits until a popup is showing and its content holds a view with the first key id, so
        // the lookups below do not run before the keyboard exists.
        Screens.until(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(536875008) != null);
        View keyboard = popup().getContentView();
        for (char digit : pin.toCharArray()) {
            // Looks at the ten ids from 536875008 to 536875017 and presses the first key whose
            // label equals the digit, so the labels decide which key is pressed, not the
            // positions. A digit with no matching label is skipped. A missing id gives a null key
            // and throws.
            for (int id = 536875008; id < 536875018; id++) {
                Button key = keyboard.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
        // Advances the main looper by 50 ms so work posted with a delay by the last press can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Hands the finished SDK screen's result back, as the system does. */
    void resultOf(MSSPMainActivity screen) {
        // The result code is passed as both requestCode and resultCode. Only the Intent reaches
        // MessageControler below.
        Screens.until(screen::isFinishing);
        int code = shadowOf(screen).getResultCode();
        onActivityResult(code, code, shadowOf(screen).getResultIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessageControler reads the result Intent and calls back into this activity through one
        // of the SignetCallBack methods.
        MessageControler.messageHandle(this, data);
    }

    private void record(String call, ResultEntity entity) {
        calls.add(call);
        results.add(entity);
    }

    @Override
    public void regiestCallBack(ResultEntity entity) {
        record("regiest", entity);
    }

    @Override
    public void loginCallBack(ResultEntity entity) {
        record("login", entity);
    }

    @Override
    public void signDataCallBack(ResultEntity entity) {
        record("signData", entity);
    }

    @Override
    public void qrRegiestCallBack(ResultEntity entity) {
        record("qrRegiest", entity);
    }

    @Override
    public void qrLoginCallBack(ResultEntity entity) {
        record("qrLogin", entity);
    }

    @Override
    public void qrSignDataCallBack(ResultEntity entity) {
        record("qrSignData", entity);
    }

    @Override
    public void findBackUserCallBack(ResultEntity entity) {
        record("findBackUser", entity);
    }

    @Override
    public void setSignImageCallBack(SignImgEntity entity) {
        // record accepts ResultEntity, so this call compiles only because SignImgEntity is a
        // ResultEntity subtype. It is stored in results like the others.
        record("setSignImage", entity);
    }

    @Override
    public void signDocuCallBack(ResultEntity entity) {
        record("signDocu", entity);
    }
}
