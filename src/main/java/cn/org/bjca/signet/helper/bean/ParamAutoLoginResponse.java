/*
 * Has the shape of LoginRegistResponse without msspID: on success it gives the new access token,
 * the name and the signature image, and on failure the errCode and errMsg of its base class.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Answer of the automatic login (m2/autologin).
 */
public class ParamAutoLoginResponse extends MSSPResponseBase {

	private String accessToken;
	private String userName;
	private String signImage;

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
