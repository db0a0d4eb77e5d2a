/*
 * Stand-in for BJCA's client algorithm library (not served): the client side of a two-party SM2 signature on the
 * sm2p256v1 curve (Bouncy Castle's curve arithmetic and SM3). The client holds the share d1 and a per-signature
 * nonce k1 (its point k1*G goes to the server); from the server's r, s2 and s3 it completes
 * s = d1*k1*s2 + d1*s3 - r (mod n). The digest e is SM3(Z || M) as GB/T 32918 defines it, with the default ID.
 */
package cn.org.bjca.mssp.clientalg.util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;

public class SEMSM2Util {

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final BigInteger N = SM2.getN();
    private static final byte[] DEFAULT_ID = "1234567812345678".getBytes();

    private static BigInteger scalar(byte[] value) {
        BigInteger k = new BigInteger(1, value).mod(N);
        return k.signum() == 0 ? BigInteger.ONE : k;
    }

    public static byte[] calckG(byte[] k) {
        return SM2.getG().multiply(scalar(k)).normalize().getEncoded(false);
    }

    public static byte[] generateSM2PublicKeyPoint(byte[] secret) {
        return SM2.getG().multiply(scalar(secret)).normalize().getEncoded(false);
    }

    public static byte[] sm3ForSM2(PublicKey publicKey, byte[] data) {
        ECPublicKey key = (ECPublicKey) publicKey;
        SM3Digest digest = new SM3Digest();
        int entl = DEFAULT_ID.length * 8;
        digest.update((byte) (entl >> 8));
        digest.update((byte) entl);
        digest.update(DEFAULT_ID, 0, DEFAULT_ID.length);
        update(digest, SM2.getCurve().getA().toBigInteger());
        update(digest, SM2.getCurve().getB().toBigInteger());
        update(digest, SM2.getG().getAffineXCoord().toBigInteger());
        update(digest, SM2.getG().getAffineYCoord().toBigInteger());
        update(digest, key.getW().getAffineX());
        update(digest, key.getW().getAffineY());
        byte[] z = new byte[32];
        digest.doFinal(z, 0);
        digest.update(z, 0, z.length);
        digest.update(data, 0, data.length);
        byte[] e = new byte[32];
        digest.doFinal(e, 0);
        return e;
    }

    private static void update(SM3Digest digest, BigInteger value) {
        byte[] b = BigIntegers.asUnsignedByteArray(32, value);
        digest.update(b, 0, b.length);
    }

    /** The signature from the server's three parts (r, s2, s3), the client's nonce k1 and its share d1: DER (r, s). */
    public static byte[] clientSemSign(byte[] r, byte[] s2, byte[] s3, byte[] k1, byte[] d1) {
        BigInteger rr = new BigInteger(1, r);
        BigInteger d = scalar(d1);
        BigInteger s = d.multiply(scalar(k1)).multiply(new BigInteger(1, s2))
                .add(d.multiply(new BigInteger(1, s3))).subtract(rr).mod(N);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(rr));
        v.add(new ASN1Integer(s));
        try {
            return new DERSequence(v).getEncoded("DER");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The client's step when the server has sent its nonce point g first: r = e + x(k1*G + g) mod n and the
     * client's partial s1 = d1*(k1 + r) mod n, returned with e as [r, s1, e].
     */
    public static byte[][] semsign2(byte[] g, byte[] d1, byte[] e) {
        BigInteger k1 = scalar(SymKeyUtil.GenRandomKey(32));
        ECPoint point = SM2.getG().multiply(k1).add(SM2.getCurve().decodePoint(g)).normalize();
        BigInteger r = new BigInteger(1, e).add(point.getAffineXCoord().toBigInteger()).mod(N);
        BigInteger s1 = scalar(d1).multiply(k1.add(r)).mod(N);
        return new byte[][] {BigIntegers.asUnsignedByteArray(32, r), BigIntegers.asUnsignedByteArray(32, s1), e};
    }

    public static byte[] packCertReq(byte[] tbsCertReq, byte[] signature) throws Exception {
        CertificationRequestInfo info = CertificationRequestInfo.getInstance(tbsCertReq);
        AlgorithmIdentifier alg = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        return new CertificationRequest(info, alg, new DERBitString(signature)).getEncoded("DER");
    }
}
