/*
 * Stand-in for BJCA's WSecX security engine (not served): certificate details, raw and PKCS#7 signatures and their
 * checks, with the JDK's X.509 and Signature classes and Bouncy Castle's CMS structures (ASN.1 only).
 */
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;

import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class WSecXAppInterface {

    private static final ASN1ObjectIdentifier SHA1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");

    private final WSecXContainer container;

    WSecXAppInterface(WSecXContainer container) {
        this.container = container;
    }

    /** The container's certificate of that use (2 = signing), base64; null when there is none. */
    public String getCert(String containerName, int type) {
        return container.getCert(type);
    }

    /** 3: signature algorithm (e.g. SHA256WITHRSA); 11/12: validity start/end as yyyyMMddHHmmss (UTC); 17: the holder's name. */
    public Object getCertInfo(String cert, int type) {
        X509Certificate x509 = parse(cert);
        switch (type) {
            case 3:
                return x509.getSigAlgName().toUpperCase(Locale.ROOT);
            case 11:
                return time(x509.getNotBefore());
            case 12:
                return time(x509.getNotAfter());
            case 17:
                X500Name subject = X500Name.getInstance(x509.getSubjectX500Principal().getEncoded());
                return subject.getRDNs(BCStyle.CN).length == 0 ? null
                        : IETFUtils.valueToString(subject.getRDNs(BCStyle.CN)[0].getFirst().getValue());
            default:
                return null;
        }
    }

    /** The value of the certificate's extension with that OID (the text of a string value), or null. */
    public byte[] getExtCertInfo(String cert, String oid) {
        byte[] extension = parse(cert).getExtensionValue(oid);
        if (extension == null) {
            return null;
        }
        byte[] value = ASN1OctetString.getInstance(extension).getOctets();
        try {
            ASN1Primitive inner = ASN1Primitive.fromByteArray(value);
            if (inner instanceof ASN1String) {
                return ((ASN1String) inner).getString().getBytes(Charset.forName("UTF-8"));
            }
        } catch (Exception e) {
            // not ASN.1: the raw value
        }
        return value;
    }

    /** PKCS#7 signed data (content attached) over data, signed with the container's key and carrying cert; algType 1 SHA1withRSA, 2 SHA256withRSA, 3 SM3withSM2. */
    public String signSignedDataPkcs7(byte[] data, String cert, int algType) {
        try {
            return pkcs7(data, cert, algType == 1 ? "SHA1withRSA" : algType == 3 ? "SM3withSM2" : "SHA256withRSA", false, true);
        } catch (WSecurityEngineException e) {
            throw e;
        } catch (Exception e) {
            throw new WSecurityEngineException("PKCS#7 signing failed", e);
        }
    }

    /** PKCS#7 signed data over data with the container's signing certificate and key (SHA256withRSA). */
    public String signSignedDataPkcs7(byte[] data, boolean detached, boolean includeCert) {
        String cert = container.getCert(2);
        if (cert == null) {
            throw new WSecurityEngineException("no signing certificate in the container");
        }
        try {
            return pkcs7(data, cert, "SHA256withRSA", detached, includeCert);
        } catch (Exception e) {
            throw new WSecurityEngineException("PKCS#7 signing failed", e);
        }
    }

    /** Whether signature is the certificate holder's signature over data (the certificate's own algorithm). */
    public boolean verifySignedData(String cert, byte[] data, byte[] signature, boolean checkValidity) {
        try {
            X509Certificate x509 = parse(cert);
            if (checkValidity) {
                x509.checkValidity();
            }
            Signature verifier = Signature.getInstance(x509.getSigAlgName());
            verifier.initVerify(x509.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the stamp (PKCS#7, base64) is validly signed by the certificate of the user openId. */
    public boolean verifyEleStamp(String openId, String signedP7, String charset) {
        try {
            SignedData signed = SignedData.getInstance(ContentInfo.getInstance(Base64.decode(signedP7)).getContent());
            Certificate signerCert = Certificate.getInstance(signed.getCertificates().getObjectAt(0));
            String cert = Base64.encode(signerCert.getEncoded());
            byte[] id = getExtCertInfo(cert, "2.16.840.1.113732.2");
            if (id == null || !new String(id, Charset.forName(charset)).split("&&")[0].equals(openId)) {
                return false;
            }
            SignerInfo signer = SignerInfo.getInstance(signed.getSignerInfos().getObjectAt(0));
            byte[] content = ASN1OctetString.getInstance(signed.getContentInfo().getContent()).getOctets();
            X509Certificate x509 = parse(cert);
            Signature verifier = Signature.getInstance(x509.getSigAlgName());
            verifier.initVerify(x509.getPublicKey());
            verifier.update(content);
            return verifier.verify(signer.getEncryptedDigest().getOctets());
        } catch (Exception e) {
            return false;
        }
    }

    /** The stamp a PKCS#7 stamp carries (its content as text). */
    public String getSignEleStamp(String signedP7) {
        SignedData signed = SignedData.getInstance(ContentInfo.getInstance(Base64.decode(signedP7)).getContent());
        return new String(ASN1OctetString.getInstance(signed.getContentInfo().getContent()).getOctets(),
                Charset.forName("UTF-8"));
    }

    private String pkcs7(byte[] data, String cert, String algorithm, boolean detached, boolean includeCert) throws Exception {
        PrivateKey key = container.privateKey();
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(key);
        signature.update(data);
        byte[] signed = signature.sign();
        Certificate certificate = Certificate.getInstance(Base64.decode(cert));
        AlgorithmIdentifier digest;
        AlgorithmIdentifier encryption;
        if (algorithm.startsWith("SM3")) {
            digest = new AlgorithmIdentifier(GMObjectIdentifiers.sm3);
            encryption = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        } else if (algorithm.startsWith("SHA1")) {
            digest = new AlgorithmIdentifier(SHA1);
            encryption = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
        } else {
            digest = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
            encryption = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
        }
        SignerInfo signer = new SignerInfo(new ASN1Integer(1), new IssuerAndSerialNumber(certificate.getIssuer(),
                certificate.getSerialNumber().getValue()), digest, (ASN1Set) null, encryption, new DEROctetString(signed),
                (ASN1Set) null);
        ContentInfo content = new ContentInfo(PKCSObjectIdentifiers.data, detached ? null : new DEROctetString(data));
        ASN1EncodableVector certs = new ASN1EncodableVector();
        certs.add(certificate);
        SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(digest), content,
                includeCert ? new DERSet(certs) : null, null, new DERSet(signer));
        return Base64.encode(new ContentInfo(PKCSObjectIdentifiers.signedData, signedData).getEncoded("DER"));
    }

    private static X509Certificate parse(String cert) {
        try {
            return WSecXContainer.certificate(Base64.decode(cert));
        } catch (Exception e) {
            throw new WSecurityEngineException("not a certificate", e);
        }
    }

    private static String time(java.util.Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
