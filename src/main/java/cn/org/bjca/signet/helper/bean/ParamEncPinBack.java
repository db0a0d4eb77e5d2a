/*
 * Wraps one encPinBack string with a plain getter and setter; it starts as null.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamEncPinBack {

	private String encPinBack ;

	public String getEncPinBack() {
		return encPinBack;
	}

	public void setEncPinBack(String encPinBack) {
		this.encPinBack = encPinBack;
	}
	
}
