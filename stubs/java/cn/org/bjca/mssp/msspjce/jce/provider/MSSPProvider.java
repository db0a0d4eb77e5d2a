/*
 * Stand-in for BJCA's MSSP JCE provider (a separate BJCA library, not served): a java.security.Provider named
 * "MSSP" whose services (SM4 ciphers, SM3 digest, X.509 certificate factory with SM2 keys, ...) are those of
 * the served Bouncy Castle provider, registered under this name.
 */
package cn.org.bjca.mssp.msspjce.jce.provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Provider;
import java.util.Map;

public class MSSPProvider extends Provider {

    public MSSPProvider() {
        super("MSSP", 1.0, "MSSP provider (Bouncy Castle algorithms)");
        for (Map.Entry<Object, Object> e : new BouncyCastleProvider().entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
