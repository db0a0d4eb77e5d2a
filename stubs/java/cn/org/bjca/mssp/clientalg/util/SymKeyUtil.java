/*
 * Stand-in for BJCA's client algorithm library (not served): random keys, the PIN protection sent to the server
 * (SM3 of the PIN) and the OTP wrapping of a client key share (SM4-CBC under a key derived from the OTP by SM3),
 * handed on to the JDK and Bouncy Castle.
 */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

public class SymKeyUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] GenRandomKey(int length) {
        byte[] key = new byte[length];
        RANDOM.nextBytes(key);
        return key;
    }

    public static String encPin(String pin) throws Exception {
        return EncodeUtil.base64Encode(CipherUtil.hash("SM3", pin.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] encryptByOTP(byte[] otp, byte[] secret) throws Exception {
        byte[] digest = CipherUtil.hash("SM3", otp);
        byte[] key = Arrays.copyOfRange(digest, 0, 16);
        byte[] iv = Arrays.copyOfRange(digest, 16, 32);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(secret.length)];
        int n = cipher.processBytes(secret, 0, secret.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }
}
