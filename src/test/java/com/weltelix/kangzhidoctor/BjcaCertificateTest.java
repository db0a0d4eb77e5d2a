/*
 * Exercises the certificate SDK through its public calls under Robolectric, with the shared
 * Backend answering its server requests. Before each test, the statics the SDK holds are cleared,
 * the phone and storage permissions are granted, and a fixed device id is set. A plain caller
 * activity is also opened. Tests call the pages' JavaScript bridge named "android" directly and
 * read each reply from the last javascript: URL loaded into the WebView. certified() runs the full
 * setup that the signing and stamp tests build on: key pair, certificate from certify(), save and
 * bind.
 */
package com.weltelix.kangzhidoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import backend.Backend;

import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.QrSignActivity;
import cn.org.bjca.sdk.core.activity.SignDataActivity;
import cn.org.bjca.sdk.core.activity.js.JSInterface;
import cn.org.bjca.sdk.core.entity.RequstBean;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.SdkInterface;
import cn.org.bjca.sdk.core.permission.PermissionActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The doctor certificate SDK (医网签) through its public calls: the certificate pages of startDoctor, a key pair
 * made in the device's container and the certificate the pages bring, and the checks before signing.
 */
@RunWith(RobolectricTestRunner.class)
public class BjcaCertificateTest {
    /**
     * The path the SDK posts to after a certificate is saved; certified() stubs it.
     */
    public static final String BIND = "/am/v1/device/bind";

    private final Backend backend = Backend.get().reset();
    private final SdkInterface sdk = BJCASDK.getInstance();
    private Activity caller;

    /** The SDK and its engine keep the application they first saw in statics; each test has a new one. */
    public static void freshProcess() throws Exception {
        // Clearing the engine container and both private statics through reflection makes the next
        // SDK call pick up this test's application. Without it, state tied to an earlier test's
        // application would be reused.
        cn.org.bjca.wsecx.outter.WSecurityEnginePackage.constainer = null;
        java.lang.reflect.Field app = cn.org.bjca.sdk.core.manage.AppPreferences.class.getDeclaredField("appContext");
        app.setAccessible(true);
        app.set(null, null);
        java.lang.reflect.Field global = cn.org.bjca.sdk.core.values.GlobalValue.class.getDeclaredField("mGlobalValue");
        global.setAccessible(true);
        global.set(null, null);
    }

    @Before
    public void phone() throws Exception {
        freshProcess();
        // Both permissions are granted up front; the signing test later denies one to see the
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The fixed device id is what the bind request must carry as deviceId.
        shadowOf(telephony).setDeviceId("860000000000077");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private CertMainActivity pages(int model) throws Exception {
        // `model` picks the index page, and the started intent is opened by hand to get the pages.
        sdk.startUrl(caller, "CLIENT-1", model);
        return Screens.open(Screens.nextStarted(caller));
    }

    private static WebView find(CertMainActivity pages) {
        android.view.ViewGroup content = pages.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the content view; any other layout would fail
        // this cast.
        return (WebView) content.getChildAt(0);
    }

    private static JSInterface bridge(CertMainActivity pages) {
        return (JSInterface) shadowOf(find(pages)).getJavascriptInterface("android");
    }

    /** The last answer the bridge gave the pages (callBackJsCarryParams(json)). */
    private static JsonObject answer(CertMainActivity pages) {
        Screens.until(() -> true);
        String script = shadowOf(find(pages)).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:callBackJsCarryParams("));
        // The JSON is the text between the first "(" and the last character. For example,
        // "javascript:callBackJsCarryParams({...})" gives "{...}", so a reply with anything after
        // its ")" would not parse.
        return JsonParser.parseString(script.substring(script.indexOf('(') + 1, script.length() - 1)).getAsJsonObject();
    }

    /** The pages make a key pair in the container, a CA certifies it, the pages hand the certificate back: doctor OPEN-77. */
    private CertMainActivity certified() throws Exception {
        backend.answer("POST", BIND, "{\"status\":\"0\",\"message\":\"ok\"}");
        CertMainActivity pages = pages(0);
        // genKeyPair replies with businessId 106, status "0" and the public key in Base64, which
        // certify turns into a certificate.
        bridge(pages).genKeyPair("{\"envsn\":\"CARD-1\",\"alg\":\"RSA\",\"pin\":\"1234\"}");
        JsonObject keys = answer(pages);
        assertEquals(106, keys.get("businessId").getAsInt());
        assertEquals("0", keys.get("status").getAsString());
        String cert = certify(keys.get("pubKey").getAsString());
        // saveCert uses the same envsn and pin as the key pair, so the container can match the
        // certificate to its key.
        bridge(pages).saveCert("{\"envsn\":\"CARD-1\",\"pin\":\"1234\",\"pinFlag\":\"1\",\"openId\":\"OPEN-77\",\"cert\":\"" + cert + "\"}");
        // The reply switches to businessId 101 only after the save completes, so it is polled. The
        // later bind reply is read from the same place.
        Screens.until(() -> answer(pages).get("businessId").getAsInt() == 101);
        return pages;
    }

    @Test
    public void startDoctorOpensTheCertificatePagesWithTheClientAndTheirBridgeAnswers() throws Exception {
        // startDoctor opens index page 0 with the client id in the page URL.
        sdk.startDoctor(caller, "CLIENT-1");
        CertMainActivity pages = Screens.open(Screens.nextStarted(caller));

        assertEquals("http://ywq.signet.example/am/h5/index.html?indexpage=0&clientId=CLIENT-1",
                shadowOf(find(pages)).getLastLoadedUrl());
        bridge(pages).getClientInfo();
        JsonObject info = answer(pages);
        // getClientInfo replies with businessId 105 and the client id given at start.
        assertEquals(105, info.get("businessId").getAsInt());
        assertEquals("CLIENT-1", info.get("clientId").getAsString());
        bridge(pages).getStamp();
        assertEquals("no handwritten stamp yet", "-1", answer(pages).get("status").getAsString());
        bridge(pages).exitSdk();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void startUrlRefusesAnEmptyClientAndOpensPageZeroForAnUnknownModel() throws Exception {
        // An empty client id gives a toast and starts nothing. An unknown model such as 7 falls
        // back to index page 0.
        sdk.startUrl(caller, "", 2);
        assertEquals("输入参数clientId为空", Screens.toast());
        assertNull(shadowOf(caller).getNextStartedActivity());

        sdk.startUrl(caller, "CLIENT-1", 7);
        assertEquals(0, shadowOf(caller).getNextStartedActivity().getIntExtra("indexpage", -1));
    }

    @Test
    public void aKeyPairMadeOnThePhoneAndItsCertificateMakeTheDoctorKnownAndBindTheDevice() throws Exception {
        assertFalse(sdk.existsCert(caller));
        CertMainActivity pages = certified();

        // After certified() returns, the last reply is the bind result.
        JsonObject bound = answer(pages);
        assertEquals("0", bound.get("status").getAsString());
        assertEquals("操作成功", bound.get("message").getAsString());
        // The bind body carries the open id from saveCert, the fixed device id and type "0".
        JsonObject sent = JsonParser.parseString(backend.last("POST", BIND).body).getAsJsonObject();
        assertEquals("OPEN-77", sent.get("openId").getAsString());
        assertEquals("860000000000077", sent.get("deviceId").getAsString());
        assertEquals("0", sent.get("type").getAsString());
        assertTrue(sdk.existsCert(caller));
        // The user read back matches the subject and open id that certify wrote into the
        // certificate.
        UserBean doctor = sdk.getCertUser(caller);
        assertEquals("张医生", doctor.getUserName());
        assertEquals("OPEN-77", doctor.getOpenId());
        assertEquals("364", doctor.getValidDate());
    }

    @Test
    public void aCertificateForAnotherKeyOrUnderAWrongPinIsRefused() throws Exception {
        CertMainActivity pages = pages(0);
        bridge(pages).genKeyPair("{\"envsn\":\"CARD-2\",\"alg\":\"RSA\",\"pin\":\"1234\"}");
        String cert = certify(answer(pages).get("pubKey").getAsString());
        // A wrong pin gives E0012, and Base64 text that is not a certificate gives E0002; neither
        // leaves a certificate stored.
        bridge(pages).saveCert("{\"envsn\":\"CARD-2\",\"pin\":\"9999\",\"cert\":\"" + cert + "\"}");
        assertEquals("E0012", answer(pages).get("status").getAsString());
        bridge(pages).saveCert("{\"envsn\":\"CARD-2\",\"pin\":\"1234\",\"cert\":\"bm90IGEgY2VydA==\"}");
        assertEquals("E0002", answer(pages).get("status").getAsString());
        assertFalse(sdk.existsCert(caller));
    }

    @Test
    public void signingIsRefusedWithoutPermissionsCertificateStampIdsOrWithMoreThanAHundredIds() throws Exception {
        // Each refusal is met in turn by lifting the previous one. A denied phone permission gives
        // 1004 and starts PermissionActivity. No certificate gives 1001 with a toast, and no stamp
        // gives 1002.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(1004, sdk.signRecipe(caller, "CLIENT-1", "RX-1"));
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals(1001, sdk.signRecipe(caller, "CLIENT-1", "RX-1"));
        assertEquals("用户证书不存在，请下载证书", Screens.toast());

        CertMainActivity pages = certified();
        assertEquals(1002, sdk.signRecipe(caller, "CLIENT-1", "RX-1"));
        // saveHandSign replies with businessId 103 and supplies the stamp the later signing checks
        // need.
        bridge(pages).saveHandSign("{\"stamp\":\"STAMP-77\",\"stampPic\":\"PIC\"}");
        assertEquals(103, answer(pages).get("businessId").getAsInt());

        // With everything in place, an empty client id alone gives 1003.
        assertEquals(1003, sdk.signRecipe(caller, "", "RX-1"));
        // 101 ids give 1006 with a toast, while the first 100 return 0 and start SignDataActivity
        // carrying all 100.
        List<String> ids = new ArrayList<>(Collections.nCopies(101, "RX"));
        assertEquals(1006, sdk.signBatch(caller, "CLIENT-1", ids));
        assertEquals("批量签名数量过大，请不多于100条", Screens.toast());

        assertEquals(0, sdk.signBatch(caller, "CLIENT-1", ids.subList(0, 100)));
        Intent sign = shadowOf(caller).getNextStartedActivity();
        assertEquals(SignDataActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals(100, ((RequstBean) sign.getSerializableExtra("batchRequstBean")).getSignDataIdList().size());
    }

    @Test
    public void aQrCodeNotSignedByTheIssuersCertificateIsRefused() throws Exception {
        CertMainActivity pages = certified();
        bridge(pages).saveHandSign("{\"stamp\":\"STAMP-77\",\"stampPic\":\"PIC\"}");
        String ori = "{\"content\":\"RX-5\"}";
        // The QR data is signed with a key pair unrelated to the issuer's certificate, so its
        // signature check must fail.
        KeyPair other = rsa();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(other.getPrivate());
        signer.update(ori.getBytes(StandardCharsets.UTF_8));
        // The QR JSON embeds oriData as an object and the SHA1withRSA signature over its UTF-8
        // text as Base64.
        String qr = "{\"tid\":\"c\",\"oriData\":" + ori + ",\"signed_data\":\""
                + Base64.getEncoder().encodeToString(signer.sign()) + "\"}";

        // qrSignRecipe itself returns 0; the refusal shows only once QrSignActivity runs,
        // finishing at once with status "-1" in signBack.
        assertEquals(0, sdk.qrSignRecipe(caller, "CLIENT-1", qr));
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(QrSignActivity.class.getName(), started.getComponent().getClassName());
        QrSignActivity screen = Screens.open(started);

        assertTrue(screen.isFinishing());
        String back = shadowOf(screen).getResultIntent().getStringExtra("signBack");
        assertTrue(back, back.contains("\"status\":\"-1\"") && back.contains("二维码签名验证失败"));
    }

    @Test
    public void theStampVerifiesForItsDoctorAndClearingForgetsCertificateAndPin() throws Exception {
        certified();
        cn.org.bjca.wsecx.outter.WSecXAppInterface engine =
                cn.org.bjca.wsecx.outter.WSecurityEnginePackage.getConstainer().loadWSecXAppInterface();
        // The container engine signs the stamp text into a Base64 PKCS#7 blob, and verifyStamp
        // gives back the signed text.
        String stamp = engine.signSignedDataPkcs7("STAMP-77".getBytes(StandardCharsets.UTF_8), false, true);
        assertEquals("STAMP-77", sdk.verifyStamp(caller, stamp));
        byte[] forged = Base64.getDecoder().decode(stamp);
        // Flipping one bit near the end of the blob must make verifyStamp return null.
        forged[forged.length - 5] ^= 1;
        assertNull(sdk.verifyStamp(caller, Base64.getEncoder().encodeToString(forged)));

        // A saved pin is written by hand so its removal can be seen. clearPin removes the entry
        // even though it returns false.
        caller.getSharedPreferences("ywqData", 0).edit().putString("savePin", "{\"pin\":\"1234\"}").commit();
        assertFalse("clearPin always answers false", sdk.clearPin(caller));
        assertFalse(caller.getSharedPreferences("ywqData", 0).contains("savePin"));
        assertTrue(sdk.clearCert(caller));
        assertFalse(sdk.existsCert(caller));
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit pair on each call, so no two callers share keys.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** A test CA's certificate for the public key: CN 张医生, open id OPEN-77 (extension 2.16.840.1.113732.2), a year from yesterday. */
    public static String certify(String publicKey) throws Exception {
        // Each certificate gets a freshly made CA key pair of its own.
        KeyPair ca = rsa();
        // A day in milliseconds is 86,400,000. As a long, 365 * day (31,536,000,000) does not
        // overflow, though it exceeds the int range.
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        // The serial is the current time in milliseconds.
        tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
        tbs.setIssuer(new X500Name("CN=Test CA"));
        tbs.setSubject(new X500Name("CN=张医生"));
        tbs.setStartDate(new Time(new Date(now - day)));
        tbs.setEndDate(new Time(new Date(now + 365 * day)));
        // publicKey must be Base64 of a DER SubjectPublicKeyInfo, the form genKeyPair replies
        // with.
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(Base64.getDecoder().decode(publicKey)));
        tbs.setSignature(alg);
        // The non-critical extension holds the UTF-8 text "OPEN-77&&1" wrapped in an OCTET STRING.
        tbs.setExtensions(new Extensions(new Extension(new ASN1ObjectIdentifier("2.16.840.1.113732.2"), false,
                new DEROctetString(new DERUTF8String("OPEN-77&&1")))));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(ca.getPrivate());
        // The CA signs the DER of the to-be-signed part. The same algorithm identifier sits both
        // inside it and beside it, as X.509 requires.
        signer.update(certificate.getEncoded("DER"));
        // The certificate is the DER SEQUENCE of the signed part, the algorithm and the signature
        // as a BIT STRING. Its Base64 is what saveCert takes in its cert field.
        return Base64.getEncoder().encodeToString(new DERSequence(new ASN1Encodable[] {certificate, alg,
                new DERBitString(signer.sign())}).getEncoded("DER"));
    }
}
