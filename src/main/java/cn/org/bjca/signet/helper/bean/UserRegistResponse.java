/*
 * Response bean with an SM2 factor string, a challenge map, an access token and an msspID; only
 * the map has a default.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.HashMap;
import java.util.Map;

public class UserRegistResponse extends MSSPResponseBase {
	
	private String sm2PubFactor;
	/**
	 * Starts as an empty HashMap, so readers get no null before a setter runs. setChallengesMap
	 * stores the given map itself, including null.
	 */
	private Map<String, String> challengesMap = new HashMap<String, String>();
	
	private String accessToken;
	private String msspID;
	
	public Map<String, String> getChallengesMap() {
		return challengesMap;
	}

	public void setChallengesMap(Map<String, String> challengesMap) {
		this.challengesMap = challengesMap;
	}

	public String getSm2PubFactor() {
		return sm2PubFactor;
	}

	public void setSm2PubFactor(String sm2PubFactor) {
		this.sm2PubFactor = sm2PubFactor;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}
}
