/*
 * Holds one process-wide SM4 key derived from the device id and a stored seed, and encrypts or
 * decrypts byte arrays in CBC mode with PKCS5 padding through the provider registered in the
 * static block. init must run before signetEncrypt or signetDecrypt, because both read the static
 * initSeed; Signet's constructor calls it. Both methods report failure by returning null.
 */
package cn.org.bjca.signet.core;

import android.content.Context;

import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignetEncode {
    public static final String SOFT = "SoftWirelessImpl";
    public static final String SPLIT = "#";
    private static final String SYMKEYALG = "SM4";
    public static final int RANDOM_LEN = 32;
    public static final int TDES = 1;
    public static final int ECB = 0;
    public static final int CBC = 1;
    public static final int SM4 = 2;
    private static final String SYMALG = "SM4/CBC/PKCS5Padding";
    /**
     * Null until init runs; because it is static, the last init call sets the key for every
     * instance.
     */
    private static byte[] initSeed = null;
    /**
     * The same fixed IV is used for both directions, so data only decrypts with this exact array.
     */
    private static byte[] initVector = new byte[] {15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
    private Context context;

    static {
        // Runs once when the class loads, so the "MSSP" provider name resolves in
        // Cipher.getInstance.
        Security.addProvider(new MSSPProvider());
    }

    public SignetEncode(Context context) {
        this.context = context;
    }

    public static void init(String imei, String keySeedRandom) {
        StringBuffer buf = new StringBuffer();
        buf.append(imei);
        buf.append(SignetEncode.SPLIT);
        buf.append(keySeedRandom);
        // Builds the key from SHA-1 of "imei#seed" and keeps only the first 16 of its 20 bytes,
        // which is the SM4 key length.
        byte[] seed = CipherUtil.hash("SHA1", buf.toString().getBytes());
        initSeed = new byte[16];
        System.arraycopy(seed, 0, initSeed, 0, 16);
    }

    /**
     * 本地SDK存储密钥加密方式
     * SoftWirelessImpl
     */
    public byte[] signetEncrypt(byte[] src) {
        byte[] out = null;
        try {
            Cipher cipher = null;
            try {
                    // A failure here is only printed and leaves cipher null; cipher.init then
                    // throws, the outer catch handles it, and the method returns null.
                    cipher = Cipher.getInstance(SYMALG, "MSSP");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Key secretkey = new SecretKeySpec(initSeed, SYMKEYALG);
            IvParameterSpec iv = new IvParameterSpec(initVector);
            cipher.init(Cipher.ENCRYPT_MODE, secretkey, iv);
            out = cipher.doFinal(src);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * 本地SDK存储密钥解密方式
     * SoftWirelessImpl
     */
    public byte[] signetDecrypt(byte[] src) {
        byte[] out = null;
        try {
            Cipher cipher = null;
            try {
                    cipher = Cipher.getInstance(SYMALG, "MSSP");
            } catch (Exception e) {
                e.printStackTrace();
            }
                Key secretkey = new SecretKeySpec(initSeed, SYMKEYALG);
                IvParameterSpec iv = new IvParameterSpec(initVector);
                cipher.init(Cipher.DECRYPT_MODE, secretkey, iv);
                // Any decryption error, such as bad padding or a wrong key, is dropped silently
                // and null is returned.
                out = cipher.doFinal(src);
        } catch (Exception e) {
        }
        return out;
    }

    public static String genRandom() {
        // 32 random bytes, which Base64 turns into a 44-character string.
        byte[] keySeedRandom = SymKeyUtil.GenRandomKey(RANDOM_LEN);
        return StringUtils.base64Encode(keySeedRandom);
    }

}
