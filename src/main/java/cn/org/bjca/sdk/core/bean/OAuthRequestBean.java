/*
 * A write-only bean: the caller fills it through the setters and Gson reads the private fields
 * when it is serialized. Each field name becomes the JSON key, and unset fields are left out of
 * the JSON.
 */
package cn.org.bjca.sdk.core.bean;

/**
 * Body of the QR login (OAuth) request: the code's uuid, the doctor's certificate and signature, and who asks.
 */
public class OAuthRequestBean {
    private String uuid;
    private String userCert;
    private String signData;
    private String openId;
    private String deviceId;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserCert(String userCert) {
        this.userCert = userCert;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
