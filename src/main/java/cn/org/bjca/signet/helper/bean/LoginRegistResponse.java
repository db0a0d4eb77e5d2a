/*
 * Holds the logged-in user's id, the access token that later authenticated requests carry
 * (MSSPRequestAuthBase), the display name and the signature image. The error fields come from
 * MSSPResponseBase.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * The signet user a page has logged in (setUserAutoLoginResponse).
 */
public class LoginRegistResponse extends MSSPResponseBase {

	private String msspID;
	private String accessToken;
	private String userName;
	/**
	 * Kept as a string, encoded however the service sent it.
	 */
	private String signImage;

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSignImage() {
		return signImage;
	}

	public void setSignImage(String signImage) {
		this.signImage = signImage;
	}
}
