/*
 * Response bean holding a signing job ID, a sender name, an algorithm policy, data with its type,
 * a memo and a sign type. It also holds app details: a UI type, an app ID, an app URL, an icon URL
 * and a client name. Accessors are plain reads and writes with no checks.
 */
package cn.org.bjca.signet.helper.bean;

public class UserGetSignDataResponse extends MSSPResponseBase {
	
	private String signDataJobID;
	private String senderName;
	private String algoPolicy;
	/**
	 * dataType starts as CLEAR_DATA and signType as AUTH, so a response that never sets them still
	 * reports these values instead of null. Every other field defaults to null.
	 */
	private String dataType = "CLEAR_DATA";
	private String data;
	private String memo;
	private String signType = "AUTH";
	
	/**
	 * The fields from uiType down have no initializer, so each is null until set.
	 */
	private String uiType;
	private String appId;
	private String appURL;
	private String appIconURL;
	private String clientName;
	
	public String getSignDataJobID() {
		return signDataJobID;
	}

	public void setSignDataJobID(String signDataJobID) {
		this.signDataJobID = signDataJobID;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getAlgoPolicy() {
		return algoPolicy;
	}

	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}

	public String getDataType() {
		return dataType;
	}

	/**
	 * Setting dataType or signType to null overwrites its default; neither setter falls back to
	 * the initial value.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getUiType() {
		return uiType;
	}

	public void setUiType(String uiType) {
		this.uiType = uiType;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppURL() {
		return appURL;
	}

	public void setAppURL(String appURL) {
		this.appURL = appURL;
	}

	public String getAppIconURL() {
		return appIconURL;
	}

	public void setAppIconURL(String appIconURL) {
		this.appIconURL = appIconURL;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

}
