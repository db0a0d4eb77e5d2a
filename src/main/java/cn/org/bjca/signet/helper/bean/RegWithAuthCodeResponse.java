/*
 * The parsed answer of registration with an activation code; errCode and errMsg come from
 * MSSPResponseBase.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * A user registered with an activation code: token, user and the app's certificate policy (JSON of AppPolicy).
 */
public class RegWithAuthCodeResponse extends MSSPResponseBase {

	private String msspID;
	private String name;
	private String mobile;
	private String accessToken;
	/**
	 * Kept as a JSON string, not an object, so turn it into AppPolicy with
	 * JSONUtils.JSON2Object(appPolicy, AppPolicy.class) before use. It is null when the answer
	 * leaves it out, and then so is the parse.
	 */
	private String appPolicy;

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAppPolicy() {
		return appPolicy;
	}

	public void setAppPolicy(String appPolicy) {
		this.appPolicy = appPolicy;
	}
}
