/*
 * Holds three strings read from a scanned activation code, with no checks or conversions; each
 * field stays null until it is set.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * The activation code a user scanned, for the page that activates the user.
 */
public class ActiveCodeImageBean {

	private String appId;
	/**
	 * When the bean goes through JSONUtils, the field names are the JSON keys, so renaming autCode
	 * changes the format.
	 */
	private String autCode;
	private String userType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAutCode() {
		return autCode;
	}

	public void setAutCode(String autCode) {
		this.autCode = autCode;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
