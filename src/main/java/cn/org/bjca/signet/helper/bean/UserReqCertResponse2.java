/*
 * The parsed answer of a certificate request; errCode and errMsg come from the base class.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.Map;

/**
 * Certificates issued by m2/reqcert, keyed by the certificate policy id.
 */
public class UserReqCertResponse2 extends MSSPResponseBase {

	private String mobile;
	/**
	 * Maps each CertPolicy id to its certificate string; null when the answer has no certs object.
	 */
	private Map<String, String> certs;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Map<String, String> getCerts() {
		return certs;
	}

	public void setCerts(Map<String, String> certs) {
		this.certs = certs;
	}
}
