/*
 * Response bean with two int counts, signedDocuCount and newDocuCount. Both default to 0 rather
 * than null when unset, and the setters accept any int, including negatives.
 */
package cn.org.bjca.signet.helper.bean;

public class WelcomeResponse extends MSSPResponseBase {
	
	private int signedDocuCount;
	private int newDocuCount;

	public int getSignedDocuCount() {
		return signedDocuCount;
	}

	public void setSignedDocuCount(int signedDocuCount) {
		this.signedDocuCount = signedDocuCount;
	}

	public int getNewDocuCount() {
		return newDocuCount;
	}

	public void setNewDocuCount(int newDocuCount) {
		this.newDocuCount = newDocuCount;
	}
}
