/*
 * Carries only the PIN and the one-time password; unlike ParamUserActive, it does not name the
 * user.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Page parameters of userActive2: the PIN chosen and the one-time password.
 */
public class ParamUserActive2 {

	private String pin;
	private String otp;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
