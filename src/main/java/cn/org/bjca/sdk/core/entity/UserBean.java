/*
 * A plain holder with a getter and a setter per field, except extend (getter only) and hasStamp
 * (setter only). The dates are kept as strings, so any parsing, as in DeviceUtils.parseDate,
 * happens where they are used.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * The doctor a certificate belongs to, as the SDK's getCertUser reports it.
 */
public class UserBean {
    private String openId;
    private String userName;
    private String startTime;
    private String endTime;
    private String validDate;
    /** Further details of the certificate; nothing fills it here. */
    private String extend;
    /**
     * No getter reads it; it stays false until setHasStamp is called.
     */
    private boolean hasStamp;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getExtend() {
        return extend;
    }

    public void setHasStamp(boolean hasStamp) {
        this.hasStamp = hasStamp;
    }
}
