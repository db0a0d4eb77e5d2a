/*
 * Implements the client half of a split-key signing scheme. Constructing with a Context loads or
 * creates a random seed in DeviceStore's plain storage and passes it, with the device id, to
 * SignetEncode.init. generateClientKey derives a secret from the device id, a fresh random rs
 * saved under keyId through setProperty, and the request id, then masks it with the OTP.
 * regainClientSecret later rebuilds the same secret from the saved rs so that clientSign can use
 * it on the SM2 path. calcHash, GenerateP10 and clientSign choose between RSA and SM2/SM3 by
 * substrings of key or algorithm names, and the no-argument constructor leaves context null.
 */
package cn.org.bjca.signet.core;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.DeviceInfo;
import cn.org.bjca.signet.helper.utils.DeviceInfoUtils;
import cn.org.bjca.signet.helper.utils.FormatCheckUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Locale;

public class Signet implements ISignet {
    private Context context;

    /**
     * Shared by all instances and created only by the first Context constructor; a later Context
     * does not replace it.
     */
    private static SignetEncode encode = null;
    public Signet() {
    }

    @Override
    public String sign(String s, String s1) {
        Log.d("sign", s1);
        // Does no cryptography: it returns the two arguments joined, so "a","b" gives "ab".
        return s + s1;
    }

    public Signet(Context context) {
        this.context = context;
        if (encode == null) {
            encode = new SignetEncode(context);
        }
        // The seed is generated once and then reused on later launches, so the key that
        // SignetEncode.init derives stays the same across runs.
        String keySeedRandom = DeviceStore.getPlainInfo(context, "KEY_SEED_RANDOM");
        if (StringUtils.isEmpty(keySeedRandom)) {
            keySeedRandom = SignetEncode.genRandom();
            DeviceStore.setPlainInfo(context, "KEY_SEED_RANDOM", keySeedRandom);
        }
        // init is static, so every construction re-derives the shared key from the device id and
        // the seed.
        SignetEncode.init(getDeviceInfo().getImei(), keySeedRandom);
    }

    @Override
    public void setUserPin(String key, String pin) {
        DeviceStore.setUserPin(context, key, pin);
    }

    @Override
    public String calcHash(String keyId, byte[] in, String IV) throws SignetException {
        String out = "";
        // IV must be non-null, since it is lowercased before any branch; an IV containing "auth"
        // in any case selects the login certificate, otherwise the sign certificate is used, and
        // only the sm3 branch reads it.
        String cert = IV.toLowerCase(Locale.getDefault()).contains("auth") ? getProperty("SM2_LOGIN_CERT") : getProperty("SM2_SIGN_CERT");
        // The algorithm is chosen from keyId in the order sha1, sha256, sm3, matching a substring
        // in any case, and the result is the Base64 digest.
        if (keyId.toLowerCase(Locale.getDefault()).contains("sha1")) {
            byte[] digest = CipherUtil.hash("sha1", in);
            out = StringUtils.base64Encode(digest);
        } else if (keyId.toLowerCase(Locale.getDefault()).contains("sha256")) {
            byte[] digest = CipherUtil.hash("sha256", in);
            out = StringUtils.base64Encode(digest);
        } else if (keyId.toLowerCase(Locale.getDefault()).contains("sm3")) {
            byte[] digest = null;
            try {
                // The SM3 digest takes the SM2 public key from the stored Base64 X.509
                // certificate, and any failure here, including a missing certificate, becomes
                // error 2002.
                CertificateFactory cf = CertificateFactory.getInstance("X509");

                ByteArrayInputStream bais = new ByteArrayInputStream(StringUtils.base64Decode(cert));
                Certificate cert1 = cf.generateCertificate(bais);
                digest = SEMSM2Util.sm3ForSM2(cert1.getPublicKey(), in);
            } catch (Exception e) {
                throw new SignetException(2002, "Cipher Error");
            }

            out = StringUtils.base64Encode(digest);
        } else {
            out = StringUtils.base64Encode((byte[]) null);
        }
        return out;
    }

    /**
     * @param keyId       匹配用户私钥
     * @param sOTP        用户下载证书自定义otp
     * @param sReqId      标识一次交易或业务
     * @param deviceIdENC 设备密钥
     * @return Base64 编码的 OTP 混淆后密钥
     */
    @Override
    public String generateClientKey(String keyId, String sOTP, String sReqId, String deviceIdENC) throws SignetException {
        if (!FormatCheckUtils.otpIsValid(sOTP)) {
            throw new SignetException(2003, "generateClientKey Parame Error");
        }
        // The device id with its fixed suffix from getDeviceInfo, turned into bytes with the
        // default charset.
        byte[] imei = getDeviceInfo().getImei().getBytes();
        // Makes 32 random bytes and stores them under keyId, so regainClientSecret can rebuild the
        // secret; a second call for the same keyId overwrites rs, and a secret derived earlier can
        // then no longer be rebuilt.
        String RSBase64 = generateRandom(32);
        byte[] rs = StringUtils.base64Decode(RSBase64);
        byte[] rd = sReqId.getBytes();
        setProperty(keyId, StringUtils.base64Encode(rs));

        byte[] secretKey = calcSecret(keyId, imei, rs, rd);
        byte[] sKeyRsa = null;
        // RSA key ids mask the 20-byte SHA-1 secret directly; if no id pattern matches, sKeyRsa
        // stays null and that is what gets encoded.
        if ((keyId.contains("TEMP_KEY_LOGIN_RSA") || keyId.contains("TEMP_KEY_SIGN_RSA"))) {
            sKeyRsa = calcSecretFactor(sOTP, secretKey);
        }
        if ((keyId.contains("TEMP_KEY_LOGIN_SM2") || keyId.contains("TEMP_KEY_SIGN_SM2"))) {
            // For SM2 ids the secret from calcSecret is passed through generateSM2PublicKeyPoint
            // before OTP masking.
            byte[] client_VG = SEMSM2Util.generateSM2PublicKeyPoint(secretKey);
            return StringUtils.base64Encode(calcSecretFactor(sOTP, client_VG));
        }
        return StringUtils.base64Encode(sKeyRsa);
    }

    public String generateClientKey2(String keyId, String sOTP, String sReqId, String deviceIdENC) throws SignetException {
        if (!FormatCheckUtils.otpIsValid(sOTP)) {
            throw new SignetException(2003, "generateClientKey Parame Error");
        }
        byte[] imei = getDeviceInfo().getImei().getBytes();
        String RSBase64 = generateRandom(32);
        byte[] rs = StringUtils.base64Decode(RSBase64);
        byte[] rd = sReqId.getBytes();
        setProperty(keyId, StringUtils.base64Encode(rs));

        byte[] secretKey = calcSecret(keyId, imei, rs, rd);
        byte[] sKeyRsa = null;
        if ((keyId.contains("TEMP_KEY_LOGIN_RSA") || keyId.contains("TEMP_KEY_SIGN_RSA"))) {
            sKeyRsa = calcSecretFactor(sOTP, secretKey);
        }
        if ((keyId.contains("TEMP_KEY_LOGIN_SM2") || keyId.contains("TEMP_KEY_SIGN_SM2"))) {
            byte[] client_VG = SEMSM2Util.generateSM2PublicKeyPoint(secretKey);
            return StringUtils.base64Encode(calcSecretFactor(sOTP, client_VG));
        }
        return StringUtils.base64Encode(sKeyRsa);
    }
    /**
     * 获取用户静态密钥
     */
    private byte[] calcSecret(String keyId, byte[] imei, byte[] rs, byte[] rd) {
        byte[] secret = null;
        // Concatenates imei, rs and rd in that order; e.g. a 20-byte imei, 32-byte rs and 10-byte
        // rd give 62 bytes.
        byte[] merge = new byte[imei.length + rs.length + rd.length];
        System.arraycopy(imei, 0, merge, 0, imei.length);
        System.arraycopy(rs, 0, merge, imei.length, rs.length);
        System.arraycopy(rd, 0, merge, imei.length + rs.length, rd.length);
        // A keyId containing "rsa" in any case gets the 20-byte SHA-1 of merge; any other keyId
        // gets that digest passed to generateSM2PublicKeyPoint.
        if (keyId.toLowerCase(Locale.getDefault()).contains("rsa")) {
            secret = CipherUtil.hash("sha1", merge);
        } else {
            byte b[] = CipherUtil.hash("sha1", merge);
            secret = SEMSM2Util.generateSM2PublicKeyPoint(b);
        }
        return secret;
    }

    /**
     * 用户OTP对静态密钥混淆
     */
    private byte[] calcSecretFactor(String otp, byte[] secret) throws SignetException {
        byte[] factor = null;
        try {
            // The OTP bytes are used as the masking key, and any exception is rethrown as error
            // 2002 carrying its message.
            factor = SymKeyUtil.encryptByOTP(otp.getBytes(), secret);
        } catch (Exception e) {
            throw new SignetException(2002, e.getMessage());
        }
        return factor;
    }

    @Override
    public void removeKey(String s) {
        // Overwrites the stored value with an empty string rather than deleting the entry.
        setProperty(s, "");
    }

    @Override
    public String generateRandom(int len) {
        // Returns len random bytes as Base64, so 32 bytes give a 44-character string.
        byte[] bytes = SymKeyUtil.GenRandomKey(len);
        return StringUtils.base64Encode(bytes);
    }

    @Override
    public String calculateG(String s) {
        // The argument is ignored, and the random scalar is neither returned nor stored, so the
        // point cannot be recomputed later.
        byte[] b = StringUtils.base64Decode(generateRandom(32));
        byte[] G_R = SEMSM2Util.calckG(b);
        return StringUtils.base64Encode(G_R);
    }

    public byte[] regainClientSecret(String sReqId, String keyId) throws SignetException {
        DeviceInfo deviceInfo = getDeviceInfo();
        String imei;
        imei = deviceInfo.getImei();
        // Reads the rs that generateClientKey stored; the secret only matches when the same keyId
        // and sReqId are given.
        byte[] rs = StringUtils.base64Decode(getProperty(keyId));
        byte[] rd = sReqId.getBytes();
        return calcSecret(keyId, imei.getBytes(), rs, rd);
    }

    @Override
    public String clientSign(String keyName, String sReqId, String algoo, String hashBase64, String protectObject, String cMamukey, String sec) throws SignetException {
        if (!FormatCheckUtils.dataTypeIsValid(hashBase64)) {
            throw new SignetException(2003, "Parame Error");
        }
        byte[] hash = null;
        // "HASH" means protectObject is already a digest; any other type is hashed with SHA-1
        // after Base64 decoding.
        if (hashBase64.equalsIgnoreCase("HASH")) {
            hash = StringUtils.base64Decode(protectObject);
        } else {
            hash = CipherUtil.hash("sha1", StringUtils.base64Decode(protectObject));
        }

        byte[] sign = null;
        // The RSA path decodes sec twice, as the signing secret and as the client secret for
        // combining, and any failure becomes error 2002.
        if (algoo.toLowerCase(Locale.getDefault()).contains("rsa")) {
            try {
                byte[] secret = StringUtils.base64Decode(sec);
                byte[] result = ASymUtil.semSign(algoo, sReqId.getBytes(), secret, hash);
                byte[] client_secret = StringUtils.base64Decode(sec);
                byte[] cSig = StringUtils.base64Decode(cMamukey);
                sign = ASymUtil.combileRSASign(result, cSig, client_secret);
            } catch (Exception e) {
                throw new SignetException(2002, "Client Cipher Error");
            }
        } else {
            // The SM2 path needs cMamukey as exactly three ';'-separated parts, otherwise error
            // 2003; each part is passed as raw string bytes without Base64 decoding.
            String[] cipherKeys = cMamukey.split(";");
            if (cipherKeys.length != 3) {
                throw new SignetException(2003, "Param Error");
            }
            byte[] cSigR = cipherKeys[0].getBytes();
            byte[] cSigS = cipherKeys[1].getBytes();
            byte[] cSigfR = cipherKeys[2].getBytes();
            byte[] secret2 = regainClientSecret(sReqId, keyName);
            sign = SEMSM2Util.clientSemSign(cSigR, cSigS, cSigfR, secret2, StringUtils.base64Decode(sec));
        }
        return StringUtils.base64Encode(sign);
    }


    @Override
    public String GenerateP10(String keyId, String dn, String sec) throws SignetException {
        // keyId must pass keyTypeIsValid; a name containing "rsa" builds the request with
        // ASymUtil, any other with SEMSM2Util, and both take Base64 dn and sec.
        if (!FormatCheckUtils.keyTypeIsValid(keyId)) {
            throw new SignetException(2003, "Parame Error");
        }
        byte[] p10 = null;
        if (keyId.toLowerCase(Locale.getDefault()).contains("rsa")) {
            try {
                p10 = ASymUtil.packCertReq(StringUtils.base64Decode(dn), StringUtils.base64Decode(sec));
            } catch (Exception e) {
                throw new SignetException(2002, "Client Cipher Error");
            }
        } else {
            try {
                p10 = SEMSM2Util.packCertReq(StringUtils.base64Decode(dn), StringUtils.base64Decode(sec));
            } catch (Exception e) {
                throw new SignetException(2002, "Client Cipher Error");
            }
        }
        return StringUtils.base64Encode(p10);
    }


    @Override
    public String scanQRCode(String s) {
        // Returns null for every input.
        return null;
    }

    @Override
    public void setOnSMSMsg(String s) {

    }

    @Override
    public void setOnPause(String s) {

    }

    @Override
    public void setOnResume(String s) {

    }

    @Override
    public void setOnServerPush(String s) {

    }

    @Override
    public void updataIcon(String s) {

    }

    @Override
    public void jobFinish(String s, String s2) {

    }

    @Override
    public String[] enumerationKeyId() {
        // Returns null, not an empty array.
        return null;
    }

    @Override
    public String getProperty(String key) {
        // Goes through DeviceStore's cipher-info store with this instance's context, so it needs
        // the Context constructor.
        return DeviceStore.getCipherInfo(context, key);
    }

    @Override
    public void setProperty(String key, String value) {
        DeviceStore.setCipherInfo(context, key, value);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        // Appends a fixed suffix to the device id; this value feeds calcSecret and
        // SignetEncode.init, so it has to stay the same between runs.
        deviceInfo.setImei(DeviceInfoUtils.getDeviceId(context) + "YWQ_SDK");
        deviceInfo.setImsi(DeviceInfoUtils.getMobile(context));
        deviceInfo.setOsVersion(DeviceInfoUtils.getOSVersion());
        deviceInfo.setDeviceName(DeviceInfoUtils.getName());
        deviceInfo.setWifiSSID(DeviceInfoUtils.getWifiSSID(context));
        deviceInfo.setWifiSSID("");
        deviceInfo.setAppVersion("YWQ_SDK");
        return deviceInfo;
    }

}
