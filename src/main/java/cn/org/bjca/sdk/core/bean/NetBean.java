/*
 * Gson fills the fields from the response JSON; there are no setters, and check uses "0".equals,
 * so a missing status counts as failure.
 */
package cn.org.bjca.sdk.core.bean;

/**
 * The certificate server's answer: status "0" is success, data holds the business group id or the stamp.
 */
public class NetBean {
    private String status;
    private String message;
    private DataBean data;

    public boolean check() {
        return "0".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }
}
