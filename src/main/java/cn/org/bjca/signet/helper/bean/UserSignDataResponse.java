/*
 * Response bean with a single serverSignData string on MSSPResponseBase, null until set.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataResponse extends MSSPResponseBase {
	
	private String serverSignData;

	public String getServerSignData() {
		return serverSignData;
	}

	public void setServerSignData(String serverSignData) {
		this.serverSignData = serverSignData;
	}
}
