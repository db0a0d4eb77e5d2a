/*
 * Request on MSSPRequestAuthBase that carries only a signDataJobID string, which is null until
 * set.
 */
package cn.org.bjca.signet.helper.bean;

public class UserGetSignDataRequest extends MSSPRequestAuthBase {
	
	private String signDataJobID;

	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}
}
