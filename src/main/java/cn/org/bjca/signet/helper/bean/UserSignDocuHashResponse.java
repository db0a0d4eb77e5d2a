/*
 * Response bean holding a serverSignData string and a hash string, both null until set and stored
 * unchanged.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuHashResponse extends MSSPResponseBase {

	private String serverSignData;
	private String hash;


	public String getServerSignData() {
		return serverSignData;
	}

	public void setServerSignData(String serverSignData) {
		this.serverSignData = serverSignData;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
}
