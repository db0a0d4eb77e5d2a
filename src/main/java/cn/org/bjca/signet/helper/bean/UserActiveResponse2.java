/*
 * Wraps a response as a single string-to-string map on MSSPResponseBase; the map is null until set
 * and is stored as given.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.Map;

public class UserActiveResponse2 extends MSSPResponseBase {
	
	private Map<String, String> userActiveResult;

	public Map<String, String> getUserActiveResult() {
		return userActiveResult;
	}

	public void setUserActiveResult(Map<String, String> userActiveResult) {
		this.userActiveResult = userActiveResult;
	}
}
