/*
 * Request bean with no fields of its own; the String constructor passes accessToken on to
 * MSSPRequestAuthBase.
 */
package cn.org.bjca.signet.helper.bean;

public class WelcomeRequest extends MSSPRequestAuthBase {
	
	public WelcomeRequest() {
	}

	public WelcomeRequest(String accessToken) {
		super(accessToken);
	}
	
}
