/*
 * Request bean with four strings: a job ID, an algorithm name, hash data and a signParame value.
 * Each is null until set and is stored unchanged.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataRequest extends MSSPRequestAuthBase {
	
	private String signDataJobID;
	private String signAlgo;
	private String hashData;
	private String signParame;
	
	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public String getSignAlgo() {
		return signAlgo;
	}

	public void setSignAlgo(String signAlgo) {
		this.signAlgo = signAlgo;
	}

	/**
	 * hashData is a String, so a binary hash must already be encoded as text before it is set
	 * here.
	 */
	public String getHashData() {
		return hashData;
	}

	public void setHashData(String hashData) {
		this.hashData = hashData;
	}

	public String getSignParame() {
		return signParame;
	}

	public void setSignParame(String signParame) {
		this.signParame = signParame;
	}
}
