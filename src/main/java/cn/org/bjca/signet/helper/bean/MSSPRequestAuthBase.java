/*
 * Request beans that need a logged-in user extend this class; its two fields serialise with the
 * subclass's own fields into a single JSON object.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Base of the requests that act for a logged-in signet user: the access token, and the protocol version the "m2/" calls send.
 */
public class MSSPRequestAuthBase extends MSSPRequestBase {

	private String accessToken;
	private String version;

	/**
	 * This constructor leaves the token null until setAccessToken is called.
	 */
	public MSSPRequestAuthBase() {
	}

	public MSSPRequestAuthBase(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
