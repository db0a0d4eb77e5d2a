/*
 * Gives the caller, for each item, its job id and business id, which match the result to what was
 * submitted, plus the signature and the signing certificate as strings.
 */
package cn.org.bjca.signet.helper.bean;

import java.io.Serializable;

/**
 * One signed item as the caller gets it back.
 */
public class SignDataReturnInfo implements Serializable {

	/**
	 * The fixed version id for Java serialisation of this class.
	 */
	private static final long serialVersionUID = 1L;

	private String signDataJobID;
	private String businessId;
	private String signature;
	private String cert;

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}
}
