/*
 * Wraps one encPin string with a plain getter and setter; it starts as null.
 */
package cn.org.bjca.signet.helper.bean;

public class CertParamRSA {
	private String encPin ;

	public String getEncPin() {
		return encPin;
	}

	public void setEncPin(String encPin) {
		this.encPin = encPin;
	}
	
}
