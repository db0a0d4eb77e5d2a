/*
 * Holds the device details sent inside login and registration requests, such as
 * ParamAutoLoginRequest and RegWithUserAccountRequest.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * The device a signet user works on, as the service records it.
 */
public class DeviceInfo {

	/**
	 * Every field is a string as given, and nothing here reads it from the device, so the caller
	 * must fill each one.
	 */
	private String imei;
	private String imsi;
	private String osVersion;
	private String deviceName;
	/**
	 * Any field left null is dropped from the JSON, since Gson skips null fields by default.
	 */
	private String wifiSSID;
	private String appVersion;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
