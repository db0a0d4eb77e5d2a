/*
 * Holds the values for one signing request as seven strings: a token, an intent request code, an
 * algorithm, a sign job id, the data, its data type and a sign type. The accessors do no checks,
 * so unset fields stay null.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamSignDataBean {
	private String mToken;
	private String mIntentRequestCode;
	private String algo;
	private String mSignJobId;
	private String signData;
	private String dataType;
	/**
	 * Nothing here limits it to SignTypeConst.AUTH or SIGN.
	 */
	private String signType;
	
	/**
	 * Under JavaBeans naming, getmToken and setmToken form the property mToken. The other
	 * m-prefixed fields follow the same pattern, with a lower-case letter after get and set.
	 */
	public String getmToken() {
		return mToken;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	public String getmIntentRequestCode() {
		return mIntentRequestCode;
	}
	public void setmIntentRequestCode(String mIntentRequestCode) {
		this.mIntentRequestCode = mIntentRequestCode;
	}
	public String getAlgo() {
		return algo;
	}
	public void setAlgo(String algo) {
		this.algo = algo;
	}
	public String getmSignJobId() {
		return mSignJobId;
	}
	public void setmSignJobId(String mSignJobId) {
		this.mSignJobId = mSignJobId;
	}
	public String getSignData() {
		return signData;
	}
	public void setSignData(String signData) {
		this.signData = signData;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	
}
