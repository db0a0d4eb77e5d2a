/*
 * Each method fetches the engine's container again through WSecurityEnginePackage.getConstainer()
 * and returns its result unchanged, so this class keeps no state and adds no checks.
 */
package cn.org.bjca.sdk.core.utils;

import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

/**
 * The device's soft certificate container (the WSecX engine) as the certificate pages use it: a new container
 * under a PIN, its key pair and public key, and the serial number of the container in use.
 * Results as the engine gives them: initContainer/generateKeyPair 1 on success; verifyPin/verifyPassword 0 when
 * the PIN is right.
 */
public final class CryptoUtils {

    /** The serial number of the container in use (saved after its certificate came), or null. */
    public static String getContainerSn() {
        return WSecurityEnginePackage.getConstainer().getContainerSn();
    }

    /** Starts a new container protected by the PIN. */
    public static int initContainer(String pin) {
        return WSecurityEnginePackage.getConstainer().initPin(pin);
    }

    public static int verifyPin(String pin) {
        return WSecurityEnginePackage.getConstainer().verifyPin(pin);
    }

    /** The PIN the doctor typed to sign. */
    public static int verifyPassword(String pin) {
        // Delegates to verifyPin, so it returns the same codes.
        return verifyPin(pin);
    }

    /** A new key pair in the container for the card envsn, of the algorithm the page asks for (RSA or SM2). */
    public static int generateKeyPair(String envsn, String alg) {
        // Only alg is handed to the engine; envsn is not passed on.
        return WSecurityEnginePackage.getConstainer().generateKeyPair(alg);
    }

    /** The container's public key (type 2: the signing key), base64. */
    public static String getPublicKey(String envsn, int type) {
        // Neither envsn nor type is handed to the engine, whose getPublicKey takes no arguments
        // here.
        return WSecurityEnginePackage.getConstainer().getPublicKey();
    }

    /** Records envsn as the container in use once its certificate is imported. */
    public static boolean saveContainer(String envsn) {
        return WSecurityEnginePackage.getConstainer().setContainerSn(envsn);
    }
}
