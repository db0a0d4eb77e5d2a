/*
 * Stand-in for BJCA's client algorithm library (not served): message digests by name (SHA1, SHA256, SM3, ...),
 * handed on to the JDK and, for SM3, to Bouncy Castle.
 */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.security.MessageDigest;
import java.util.Locale;

public class CipherUtil {

    public static byte[] hash(String algorithm, byte[] data) {
        String alg = algorithm.toUpperCase(Locale.ROOT).replace("-", "");
        if (alg.equals("SM3")) {
            SM3Digest digest = new SM3Digest();
            digest.update(data, 0, data.length);
            byte[] out = new byte[digest.getDigestSize()];
            digest.doFinal(out, 0);
            return out;
        }
        if (alg.startsWith("SHA") && !alg.equals("SHA1") && alg.length() > 3) {
            alg = "SHA-" + alg.substring(3);
        }
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("unknown digest " + algorithm, e);
        }
    }
}
