/*
 * Stand-in for BJCA's WSecX security engine (not served): its Base64 coder, handed on to Bouncy Castle.
 */
package cn.org.bjca.wsecx.outter.encoder;

public class Base64 {

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data.trim());
    }

    public static String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.toBase64String(data);
    }
}
