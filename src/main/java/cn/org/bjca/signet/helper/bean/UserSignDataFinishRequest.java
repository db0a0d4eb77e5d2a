/*
 * Request bean on MSSPRequestAuthBase that pairs a signing job ID with a signature string, both
 * null until set.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataFinishRequest extends MSSPRequestAuthBase {
	
	private String signDataJobID;
	private String signature;
	
	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
