/*
 * Gson fills it; check is false for any status but "0", including a missing one.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * The server's plain answer (device binding): status "0" is success.
 */
public class NetBackEntity {
    private String status;
    private String message;

    public boolean check() {
        return "0".equals(status);
    }
}
