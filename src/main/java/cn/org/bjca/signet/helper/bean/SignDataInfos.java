/*
 * Serializable, so a list of items can go wherever Java serialisation is needed, such as Android
 * Bundle extras. AddSignDataJobResponse and UserSignInitResponse both use it as their list
 * element.
 */
package cn.org.bjca.signet.helper.bean;

import java.io.Serializable;

/**
 * One item of a signing group: the data (base64), its business id and job, the server's signing parameter and, once signed, the signature.
 */
public class SignDataInfos implements Serializable {

	/**
	 * Fixed at 1; if the fields change without keeping the serialised form compatible, items
	 * serialised earlier can no longer be read back.
	 */
	private static final long serialVersionUID = 1L;

	private String signDataJobID;
	private String businessId;
	private String data;
	private String signParame;
	private String signature;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSignParame() {
		return signParame;
	}

	public void setSignParame(String signParame) {
		this.signParame = signParame;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
