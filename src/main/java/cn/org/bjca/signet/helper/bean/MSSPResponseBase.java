/*
 * Every parsed answer inherits these two strings; nothing here checks errCode, so each caller
 * compares it itself.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Base of every answer of the signet service: errCode "0" means success, errMsg tells why not.
 */
public class MSSPResponseBase {

	private String errCode;
	private String errMsg;

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
