/*
 * Stand-in for BJCA's WSecX security engine (not served): certificate import into the soft container.
 */
package cn.org.bjca.wsecx.outter;

public class WSecXCertContainerInterface {

    private final WSecXContainer container;

    WSecXCertContainerInterface(WSecXContainer container) {
        this.container = container;
    }

    /** Stores an X.509 certificate of the given use (2 = signing); 1 on success, 0 when it is no certificate. */
    public int importCertificate(byte[] certificate, int type) {
        try {
            WSecXContainer.certificate(certificate);
        } catch (Exception e) {
            return 0;
        }
        container.putCert(type, certificate);
        return 1;
    }
}
