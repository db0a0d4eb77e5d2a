/*
 * Gson fills it from the response; check is true only for status "0", so a missing status is a
 * failure.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * The server's answer to a submitted signature: status "0" is success, data tells how the stamp is given.
 */
public class CallBackEntity {
    private String status;
    private String message;
    private DataEntity data;

    public boolean check() {
        return "0".equals(status);
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }
}
