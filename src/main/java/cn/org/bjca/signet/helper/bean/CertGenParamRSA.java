/*
 * Holds four strings for RSA certificate generation: rsaPubKey, rsaServerSign, rsaSignAlg and
 * rsaTBSCertReq. Each is read and written as is, with no checks or defaults, so a field that is
 * not set stays null. RSAP10ParamBean and ParamUserReqCert use the same four property names.
 */
package cn.org.bjca.signet.helper.bean;

public class CertGenParamRSA {
	private String rsaPubKey ;
	private String rsaServerSign ;
	private String rsaSignAlg ;
	private String rsaTBSCertReq ;
	public String getRsaTBSCertReq() {
		return rsaTBSCertReq;
	}
	public void setRsaTBSCertReq(String rsaTBSCertReq) {
		this.rsaTBSCertReq = rsaTBSCertReq;
	}
	public String getRsaServerSign() {
		return rsaServerSign;
	}
	public void setRsaServerSign(String rsaServerSign) {
		this.rsaServerSign = rsaServerSign;
	}
	public String getRsaSignAlg() {
		return rsaSignAlg;
	}
	public void setRsaSignAlg(String rsaSignAlg) {
		this.rsaSignAlg = rsaSignAlg;
	}
	public String getRsaPubKey() {
		return rsaPubKey;
	}
	public void setRsaPubKey(String rsaPubKey) {
		this.rsaPubKey = rsaPubKey;
	}
	
}
