/*
 * Request bean holding one string-to-string map of P10 values, stored as given and null until set.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.Map;

public class UserReqCertRequest2 extends MSSPRequestAuthBase {
	
	private Map<String, String> p10Map;

	public Map<String, String> getP10Map() {
		return p10Map;
	}

	public void setP10Map(Map<String, String> p10Map) {
		this.p10Map = p10Map;
	}
}
