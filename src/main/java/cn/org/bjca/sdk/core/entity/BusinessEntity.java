/*
 * Read-only: Gson fills the six fields from the page's JSON by name. A key the page leaves out
 * stays null, so any getter may return null.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * Parameters the certificate pages hand to the bridge (JSInterface) as JSON.
 */
public class BusinessEntity {
    private String appId;
    private String activeCode;
    private String name;
    private String cardNum;
    private String stamp;
    private String stampPic;

    public String getAppId() {
        return appId;
    }

    public String getActiveCode() {
        return activeCode;
    }

    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getStamp() {
        return stamp;
    }

    public String getStampPic() {
        return stampPic;
    }
}
