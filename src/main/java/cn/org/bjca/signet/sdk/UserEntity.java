/*
 * Adds the three self-registration details to the common result fields. Each is null until set,
 * and nothing checks its format, so a reader must handle missing values as well as the status
 * inherited from ResultEntity.
 */
package cn.org.bjca.signet.sdk;

/**
 * Result of a self registration (request codes 1014 and 1016): the user's name, phone and identity card.
 */
public class UserEntity extends ResultEntity {

	private String userName;
	private String userPhoneNumber;
	private String userIdCardNumber;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public String getUserIdCardNumber() {
		return userIdCardNumber;
	}

	public void setUserIdCardNumber(String userIdCardNumber) {
		this.userIdCardNumber = userIdCardNumber;
	}
}
