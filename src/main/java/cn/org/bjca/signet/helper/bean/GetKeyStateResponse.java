/*
 * The parsed answer of the key-state call; how to read times and lockTime depends on state.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * State of the user's key: PIN_ERROR with the tries left, PIN_LOCKED with the lock time.
 */
public class GetKeyStateResponse extends MSSPResponseBase {

	private String state;
	private int times;
	/**
	 * Stays 0 when the answer leaves it out; it keeps whatever unit the service sends.
	 */
	private long lockTime;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public long getLockTime() {
		return lockTime;
	}

	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}
}
