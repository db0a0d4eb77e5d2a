/*
 * A request bean with no token base: the caller identifies itself by appId and authCode, and sends
 * the device and free-form user details.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.Map;

/**
 * Registers an anonymous user with the authorisation code of a scanned code (m2/regwithuseraccount).
 */
public class RegWithUserAccountRequest {

	private String appId;
	private String authCode;
	private DeviceInfo deviceInfo;
	/**
	 * Arbitrary string pairs, serialised as a JSON object whose keys are the map keys; the keys
	 * are not checked here.
	 */
	private Map<String, String> userInfo;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public Map<String, String> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(Map<String, String> userInfo) {
		this.userInfo = userInfo;
	}
}
