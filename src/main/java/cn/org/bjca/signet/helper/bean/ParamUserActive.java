/*
 * Holds the four values that activation needs: msspID and token name the user, and pin and otp
 * confirm it. No field is checked here, so empty values reach whatever reads the bean.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Page parameters of userActive: the user, its token, the PIN chosen and the one-time password.
 */
public class ParamUserActive {

	private String msspID;
	private String token;
	private String pin;
	private String otp;

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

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
