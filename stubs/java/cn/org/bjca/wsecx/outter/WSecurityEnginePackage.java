/*
 * Stand-in for BJCA's WSecX security engine (a separate BJCA library, not served): the engine's entry. It opens the
 * device's soft certificate container (WSecXContainer) and protects a PIN under a device key (SM4-CBC with a key
 * and IV taken from SM3 of the device key), handed on to Bouncy Castle.
 */
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.mssp.clientalg.util.CipherUtil;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class WSecurityEnginePackage {

    public static WSecXContainer constainer;

    public static synchronized void init(Context context) {
        if (constainer == null) {
            constainer = new WSecXContainer(context.getApplicationContext());
        }
    }

    public static WSecXContainer getConstainer() {
        return constainer;
    }

    public static byte[] encryptPin(String deviceId, String pin) {
        return crypt(true, deviceId.getBytes(StandardCharsets.UTF_8), pin.getBytes(StandardCharsets.UTF_8));
    }

    /** The PIN, or null when it was not protected under this device key. */
    public static byte[] decryptPin(byte[] deviceKey, byte[] encryptedPin) {
        try {
            return crypt(false, deviceKey, encryptedPin);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] crypt(boolean encrypt, byte[] deviceKey, byte[] data) {
        byte[] digest = CipherUtil.hash("SM3", deviceKey);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(Arrays.copyOfRange(digest, 0, 16)),
                Arrays.copyOfRange(digest, 16, 32)));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        try {
            int n = cipher.processBytes(data, 0, data.length, out, 0);
            n += cipher.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            throw new IllegalArgumentException("PIN data does not match the device key", e);
        }
    }
}
