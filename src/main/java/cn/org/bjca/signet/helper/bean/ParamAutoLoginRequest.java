/*
 * A request bean for automatic login. Unlike the MSSPRequestAuthBase requests it carries no access
 * token; it names the user by app id, msspID and mobile number, and adds a one-time password and
 * the device.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Automatic login of a user whose keys are on this device.
 */
public class ParamAutoLoginRequest {

	/**
	 * Declared here rather than inherited, since this class extends nothing.
	 */
	private String version;
	private String appId;
	private String msspID;
	private String mobile;
	private String otp;
	/**
	 * Serialised as a nested JSON object inside the request.
	 */
	private DeviceInfo deviceInfo;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
