package cn.org.bjca.signet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.org.bjca.signet.main.MSSPMainActivity;
import cn.org.bjca.signet.sdk.MessageControler;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignImgEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;
import cn.org.bjca.signet.sdk.SignetSDKInstance;

import com.weltelix.kangzhidoctor.Screens;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A screen that calls the signet SDK the way its callers do: it implements SignetCallBack and hands the SDK
 * screen's result to MessageControler in onActivityResult. The tests record what each callback received.
 */
public class SignetCaller extends Activity implements SignetCallBack {
    static final String SERVICE = "http://mssp.signet.example/MSSPServer/";

    final List<String> calls = new ArrayList<>();
    final List<ResultEntity> results = new ArrayList<>();

    static SignetCaller open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(SignetCaller.class).setup().get();
    }

    static final String DOCTOR = "AU001";

    /**
     * Leaves what a registration writes for doctor AU001 (see SignetRegistrationTest): token, one RSA signing
     * certificate (the stand-in server's own) under a USE_PIN policy, and the client key share.
     */
    void registeredDoctor() throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(System.getProperty("backend.keystore"))) {
            store.load(in, "changeit".toCharArray());
        }
        String cert = java.util.Base64.getEncoder().encodeToString(store.getCertificate("server").getEncoded());
        cn.org.bjca.signet.core.Signet signet = new cn.org.bjca.signet.core.Signet(this);
        signet.setProperty("KEY_MSSP_ID", DOCTOR);
        signet.setProperty("KEY_ACCESS_TOKEN" + DOCTOR, "tok-2");
        signet.setProperty("KEY_USER_NAME" + DOCTOR, "张医生");
        signet.setProperty("RSA_SIGN_CERT" + DOCTOR, cert);
        signet.setProperty("CERT_POLICY_COUNT" + DOCTOR, "1");
        signet.setProperty("CERT_POLICY" + DOCTOR + "1",
                "{\"id\":\"1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\",\"usePINPolicy\":\"USE_PIN\"}");
        signet.setProperty("KEY_SIGN_RSA" + DOCTOR, signet.generateRandom(32));
    }

    SignetSDKInstance sdk() {
        return SignetSDKInstance.getInstance(this, "APP_KZD", SERVICE);
    }

    /** Opens the SDK screen the last call started. */
    MSSPMainActivity nextScreen() {
        Screens.until(() -> shadowOf(this).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(this).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MSSPMainActivity.class, request).setup().get();
    }

    /** The screen's web page. */
    static WebView page(MSSPMainActivity screen) {
        return findWebView(screen.getWindow().getDecorView());
    }

    /** The last script or address the screen loaded into its page. */
    static String lastLoaded(MSSPMainActivity screen) {
        Screens.until(() -> true);
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the finished SDK screen's result back, as the system does. */
    void resultOf(MSSPMainActivity screen) {
        Screens.until(screen::isFinishing);
        int code = shadowOf(screen).getResultCode();
        onActivityResult(code, code, shadowOf(screen).getResultIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        record("setSignImage", entity);
    }

    @Override
    public void signDocuCallBack(ResultEntity entity) {
        record("signDocu", entity);
    }
}
