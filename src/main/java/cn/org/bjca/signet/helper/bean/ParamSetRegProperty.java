/*
 * Holds the same user fields as RegWithAuthCodeResponse, without appPolicy: the id, name, mobile
 * number and access token of a registered user.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * A registered user as the page hands it over (setUserRegProperty).
 */
public class ParamSetRegProperty {

	private String msspID;
	private String name;
	private String mobile;
	/**
	 * The token that later authenticated requests of this user carry.
	 */
	private String accessToken;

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
}
