/*
 * Adds a list of DeviceInfo to MSSPResponseBase.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

/**
 * 获取用户绑定设备列表返回
 */
public class GetDeviceResponse extends MSSPResponseBase {
    private List<DeviceInfo> deviceInfo;

    /**
     * The getter is named getDevices while the field is deviceInfo, so getter-based bean tools see
     * a property called devices.
     */
    public List<DeviceInfo> getDevices() {
        return deviceInfo;
    }

    public void setDevices(List<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
