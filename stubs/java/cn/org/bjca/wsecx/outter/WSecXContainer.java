/*
 * Stand-in for BJCA's WSecX security engine (not served): the device's soft certificate container. It keeps the
 * imported certificates, the container's own RSA key pair (made on first use or anew on request), the PIN it is
 * protected by (as its SHA-256) and the serial number of the card in use in the app's preferences.
 */
package cn.org.bjca.wsecx.outter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;

public class WSecXContainer {

    static final String NAME = "WSecX_SOFT";

    private final SharedPreferences store;

    WSecXContainer(Context context) {
        store = context.getSharedPreferences("wsecx_container", Context.MODE_PRIVATE);
    }

    static X509Certificate certificate(byte[] encoded) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** The containers on this device: the soft container once it holds a certificate. */
    public String[] getContainerList() {
        return store.contains("cert2") || store.contains("cert1") ? new String[] {NAME} : new String[0];
    }

    /** 3: the key serial number; 6: the device's vendor and product id. */
    public String getDeviceInfo(int type) {
        if (type == 3) {
            String serial = store.getString("serial", null);
            if (serial == null) {
                byte[] random = new byte[8];
                new SecureRandom().nextBytes(random);
                serial = org.bouncycastle.util.encoders.Hex.toHexString(random).toUpperCase();
                store.edit().putString("serial", serial).commit();
            }
            return serial;
        }
        if (type == 6) {
            return "SOFT&WSECX";
        }
        return null;
    }

    public WSecXAppInterface loadWSecXAppInterface() {
        return new WSecXAppInterface(this);
    }

    public WSecXCertContainerInterface loadWSecXCertContainerInterface() {
        return new WSecXCertContainerInterface(this);
    }

    void putCert(int type, byte[] certificate) {
        store.edit().putString("cert" + type, Base64.encode(certificate)).commit();
    }

    String getCert(int type) {
        return store.getString("cert" + type, null);
    }

    synchronized PrivateKey privateKey() throws Exception {
        String key = store.getString("key", null);
        if (key == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            key = Base64.encode(pair.getPrivate().getEncoded());
            store.edit().putString("key", key).putString("pub", Base64.encode(pair.getPublic().getEncoded())).commit();
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key)));
    }

    /** Starts the container anew under a PIN (kept as its SHA-256): 1. */
    public int initPin(String pin) {
        store.edit().putString("pin", pinHash(pin)).commit();
        return 1;
    }

    /** 0 when the PIN is the container's, -1 otherwise. */
    public int verifyPin(String pin) {
        String hash = store.getString("pin", null);
        return hash != null && pin != null && hash.equals(pinHash(pin)) ? 0 : -1;
    }

    /** A new RSA key pair (2048 bits) for the container; 1 on success, 0 for another algorithm. */
    public synchronized int generateKeyPair(String alg) {
        if (alg != null && !alg.toUpperCase().contains("RSA")) {
            return 0;
        }
        store.edit().remove("key").remove("pub").commit();
        try {
            privateKey();
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The container's public key (X.509 SubjectPublicKeyInfo), base64, or null before it has one. */
    public String getPublicKey() {
        return store.getString("pub", null);
    }

    public String getContainerSn() {
        return store.getString("sn", null);
    }

    public boolean setContainerSn(String sn) {
        return store.edit().putString("sn", sn).commit();
    }

    private static String pinHash(String pin) {
        try {
            return Base64.encode(java.security.MessageDigest.getInstance("SHA-256")
                    .digest(pin.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
