/*
 * Carries an appId, a DeviceInfo and a mobile string, and extends MSSPRequestBase directly.
 */
package cn.org.bjca.signet.helper.bean;

public class ReActiveRequest extends MSSPRequestBase {
    private String appId;
    private DeviceInfo deviceInfo;
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * On first read, creates an empty DeviceInfo when none is set, so callers can fill it in
     * place. A null passed to setDeviceInfo is also replaced by a new instance on the next get.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
