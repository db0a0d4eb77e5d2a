/*
 * Names the certificate kinds a caller may ask for, one per algorithm and use, plus ALL_CERT for
 * all of them together.
 */
package cn.org.bjca.signet;

/**
 * The certificates a signet user holds (RSA and SM2, each for signing and for login), as stored under
 * "<name><msspID>"; ALL_CERT asks for every one of them.
 */
public enum CertType {
    ALL_CERT,
    RSA_SIGN_CERT,
    RSA_LOGIN_CERT,
    SM2_SIGN_CERT,
    SM2_LOGIN_CERT
}
