/*
 * Describes one certificate entry of AppPolicy. Every value is a string as sent, except keyLength.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * One certificate of an app's policy: algorithm (RSA/SM2), use (SIGN/AUTH), PIN policy (USE_PIN/NO_PIN/...).
 */
public class CertPolicy {

	/**
	 * UserReqCertResponse2 keys the issued certificates by this id, so the id links a policy entry
	 * to its certificate.
	 */
	private String id;
	private String algoPolicy;
	private String signType;
	private String usePINPolicy;
	private String certGenType;
	/**
	 * Stays 0 when the JSON leaves it out, so 0 means no length was given.
	 */
	private int keyLength;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlgoPolicy() {
		return algoPolicy;
	}

	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getUsePINPolicy() {
		return usePINPolicy;
	}

	public void setUsePINPolicy(String usePINPolicy) {
		this.usePINPolicy = usePINPolicy;
	}

	public String getCertGenType() {
		return certGenType;
	}

	public void setCertGenType(String certGenType) {
		this.certGenType = certGenType;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
}
