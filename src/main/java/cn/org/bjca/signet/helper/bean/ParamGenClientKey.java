/*
 * Four strings: the key id, the one-time password, the PIN and the key type. Nothing here sets a
 * default or checks a value, so each stays null unless the page sends it.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Page parameters of generateClientKey.
 */
public class ParamGenClientKey {

	private String keyid;
	private String otp;
	private String pin;
	private String keyType;

	public String getKeyid() {
		return keyid;
	}

	public void setKeyid(String keyid) {
		this.keyid = keyid;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}
}
