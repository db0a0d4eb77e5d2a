/*
 * Holds three strings for SM2 certificate generation: sm2TBSCertReq, sm2ServerPubKey and
 * sm2ServerSign. They are read and written with no checks, so unset fields stay null, and
 * SM2P10ParamBean and ParamUserReqCert share these property names.
 */
package cn.org.bjca.signet.helper.bean;

public class CertGenParamSM2 {
	private String sm2TBSCertReq ;
	private String sm2ServerPubKey ;
	private String sm2ServerSign ;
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
