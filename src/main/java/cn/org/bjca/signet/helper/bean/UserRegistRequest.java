/*
 * Request bean on MSSPRequestUnAuthBase holding a mobile number, a name, an app ID, a DeviceInfo
 * and a map of challenge responses.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.HashMap;
import java.util.Map;

public class UserRegistRequest extends MSSPRequestUnAuthBase {
	
	private String mobile;
	private String name;
	private DeviceInfo deviceInfo;
	/**
	 * The map starts empty rather than null, so callers can put entries into it at once.
	 * setChallengeRespList replaces it, and passing null makes the getter return null.
	 */
	private Map<String, String> challengeRespList = new HashMap<String, String>();
	
	private String appId;
	
	public Map<String, String> getChallengeRespList() {
		return challengeRespList;
	}

	public void setChallengeRespList(Map<String, String> challengeRespList) {
		this.challengeRespList = challengeRespList;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Creates a DeviceInfo on the first call if none is set, so callers can fill device fields
	 * through the getter. After setDeviceInfo(null), the next call creates a new one.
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
