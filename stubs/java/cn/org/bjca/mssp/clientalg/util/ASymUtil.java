/*
 * Stand-in for BJCA's client algorithm library (not served): the client side of a two-party RSA signature. The
 * private exponent is split between client and server (d = d1 + d2); the client raises the PKCS#1 v1.5 encoded
 * digest to its share d1, and the two partial signatures multiply to the full one. Certificate requests are
 * packed as PKCS#10 with Bouncy Castle's ASN.1 classes.
 */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

public class ASymUtil {

    private static final ASN1ObjectIdentifier SHA1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");

    public static byte[] semSign(String algorithm, byte[] clientSecret, byte[] publicKey, byte[] hash) throws Exception {
        RSAPublicKey key = rsaKey(publicKey);
        BigInteger n = key.getModulus();
        AlgorithmIdentifier digestAlg = algorithm.toLowerCase(Locale.ROOT).contains("sha256")
                ? new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)
                : new AlgorithmIdentifier(SHA1, DERNull.INSTANCE);
        byte[] digestInfo = new DigestInfo(digestAlg, hash).getEncoded("DER");
        int k = (n.bitLength() + 7) / 8;
        byte[] em = new byte[k];
        em[1] = 0x01;
        for (int i = 2; i < k - digestInfo.length - 1; i++) {
            em[i] = (byte) 0xFF;
        }
        System.arraycopy(digestInfo, 0, em, k - digestInfo.length, digestInfo.length);
        BigInteger d1 = new BigInteger(1, clientSecret).mod(n);
        return toFixed(new BigInteger(1, em).modPow(d1, n), k);
    }

    public static byte[] combileRSASign(byte[] clientSign, byte[] serverSign, byte[] publicKey) throws Exception {
        BigInteger n = rsaKey(publicKey).getModulus();
        BigInteger s = new BigInteger(1, clientSign).multiply(new BigInteger(1, serverSign)).mod(n);
        return toFixed(s, (n.bitLength() + 7) / 8);
    }

    public static byte[] packCertReq(byte[] tbsCertReq, byte[] signature) throws Exception {
        CertificationRequestInfo info = CertificationRequestInfo.getInstance(tbsCertReq);
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        return new CertificationRequest(info, alg, new DERBitString(signature)).getEncoded("DER");
    }

    private static RSAPublicKey rsaKey(byte[] encoded) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static byte[] toFixed(BigInteger value, int length) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[length];
        if (raw.length > length) {
            System.arraycopy(raw, raw.length - length, out, 0, length);
        } else {
            System.arraycopy(raw, 0, out, length - raw.length, raw.length);
        }
        return out;
    }
}
