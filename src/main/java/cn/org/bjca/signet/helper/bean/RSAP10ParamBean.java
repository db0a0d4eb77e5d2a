/*
 * Holds the four RSA strings rsaTBSCertReq, rsaServerSign, rsaSignAlg and rsaPubKey with plain
 * accessors. They use the same property names as CertGenParamRSA, so values can be moved between
 * the two by name. Nothing is validated, and unset fields stay null.
 */
package cn.org.bjca.signet.helper.bean;

public class RSAP10ParamBean {
	private String rsaTBSCertReq;
	private String rsaServerSign;
	private String rsaSignAlg;
	private String rsaPubKey;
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
