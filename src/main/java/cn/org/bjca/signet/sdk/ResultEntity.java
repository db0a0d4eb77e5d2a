/*
 * A plain mutable holder with no checks, which SignImgEntity and UserEntity extend. Every field
 * starts null, or 0 for requestCode, and stays that way unless whoever builds the result sets it.
 * A reader should therefore test status before trusting signId, cert or signData.
 */
package cn.org.bjca.signet.sdk;

import cn.org.bjca.signet.helper.bean.SignDataReturnInfo;

import java.util.List;

/**
 * What a signet request hands back to its caller (APPUtils.onSuccess reads it from the result intent): the
 * request code, the status ("0000" on success) with its message, and what the request produced.
 */
public class ResultEntity {

	/**
	 * Echoes the request code the caller sent, which decides which SignetCallBack method the
	 * result belongs to.
	 */
	private int requestCode;
	private String status;
	private String msg;
	private String signId;
	private String msspID;
	private String cert;
	private String signData;
	private List<SignDataReturnInfo> signDatas;
	/**
	 * Holds the PIN for a request that hands it back, such as signDataAndReturnPin (request 1038).
	 */
	private String userPin;

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getMsspID() {
		return msspID;
	}

	public void setMsspID(String msspID) {
		this.msspID = msspID;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getSignData() {
		return signData;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}

	public List<SignDataReturnInfo> getSignDatas() {
		return signDatas;
	}

	public void setSignDatas(List<SignDataReturnInfo> signDatas) {
		this.signDatas = signDatas;
	}

	public String getUserPin() {
		return userPin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}
}
