/*
 * Request bean holding a task ID and raw signature bytes. The array is stored and returned by
 * reference, so a change made through either side shows in the other.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuFinishRequest extends MSSPRequestAuthBase {
	
	private String taskID;
	private byte[] signData;
	
	public UserSignDocuFinishRequest() {
	}

	public UserSignDocuFinishRequest(String accessToken) {
		super(accessToken);
	}

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(byte[] signData) {
		this.signData = signData;
	}
}
