/*
 * An authenticated request whose token and version come from MSSPRequestAuthBase.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Asks for a page of the user's documents to sign.
 */
public class UserGetSignDocuListRequest extends MSSPRequestAuthBase {

	private String docuStatus;
	/**
	 * Both start and step stay 0 if they are not set, and 0 is sent as it is.
	 */
	private int start;
	private int step;

	public String getDocuStatus() {
		return docuStatus;
	}

	public void setDocuStatus(String docuStatus) {
		this.docuStatus = docuStatus;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
