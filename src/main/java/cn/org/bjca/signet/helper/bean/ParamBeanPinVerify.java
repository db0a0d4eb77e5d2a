/*
 * Holds the version, the access token and the PIN together; the class extends no request base, so
 * the token is a plain field here.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * A PIN handed to the page for checking.
 */
public class ParamBeanPinVerify {

	private String version;
	private String accessToken;
	/**
	 * The PIN string exactly as given; nothing here encodes it.
	 */
	private String pin;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
