/*
 * Stand-in for BJCA's client algorithm library (not served): Base64 coding, handed on to Bouncy Castle.
 */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.util.encoders.Base64;

public class EncodeUtil {

    public static String base64Encode(byte[] data) {
        return data == null ? null : Base64.toBase64String(data);
    }

    public static byte[] base64Decode(String data) {
        return data == null ? null : Base64.decode(data.trim());
    }
}
