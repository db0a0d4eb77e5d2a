/*
 * Holds six strings about a user: userName, userMobile, userSignImage, msspID, appId and
 * checkFinger. Each accessor reads or writes its field directly, so unset fields stay null and no
 * format is checked.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamUserBaseInfo {
	private String userName;
	private String userMobile;
	private String userSignImage;
	private String msspID;
	private String appId;
	private String checkFinger;
	public String getCheckFinger() {
		return checkFinger;
	}

	public void setCheckFinger(String checkFinger) {
		this.checkFinger = checkFinger;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserSignImage() {
		return userSignImage;
	}

	public void setUserSignImage(String userSignImage) {
		this.userSignImage = userSignImage;
	}

	/**
	 * The getter name gives the JavaBeans property msspID, the same name ParamUserRef and
	 * ParamUserReqCert use.
	 */
	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}
	
	public String getAppId() {
		return appId;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
}
