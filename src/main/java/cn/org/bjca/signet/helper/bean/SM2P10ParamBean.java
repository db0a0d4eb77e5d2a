/*
 * Holds the three SM2 strings sm2TBSCertReq, sm2ServerPubKey and sm2ServerSign with plain
 * accessors. They share names with CertGenParamSM2, so values map across by name, and unset fields
 * stay null.
 */
package cn.org.bjca.signet.helper.bean;

public class SM2P10ParamBean {
	private String sm2TBSCertReq;
	private String sm2ServerPubKey;
	private String sm2ServerSign;
	public String getSm2TBSCertReq() {
		return sm2TBSCertReq;
	}
	public void setSm2TBSCertReq(String sm2TBSCertReq) {
		this.sm2TBSCertReq = sm2TBSCertReq;
	}
	public String getSm2ServerPubKey() {
		return sm2ServerPubKey;
	}
	public void setSm2ServerPubKey(String sm2ServerPubKey) {
		this.sm2ServerPubKey = sm2ServerPubKey;
	}
	public String getSm2ServerSign() {
		return sm2ServerSign;
	}
	public void setSm2ServerSign(String sm2ServerSign) {
		this.sm2ServerSign = sm2ServerSign;
	}
	
}
