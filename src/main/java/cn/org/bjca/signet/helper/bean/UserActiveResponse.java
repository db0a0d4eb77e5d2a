/*
 * Holds fourteen string values on top of MSSPResponseBase, in two parallel groups of seven: one
 * unsuffixed and one ending in _login. Each group has four RSA entries (to-be-signed request,
 * server signature, signature algorithm, public key) and three SM2 entries (to-be-signed request,
 * server public key, server signature). Every accessor stores or returns the reference as given,
 * with no checks or conversion.
 */
package cn.org.bjca.signet.helper.bean;

public class UserActiveResponse extends MSSPResponseBase {
	
	/**
	 * No field has an initializer, so each one stays null until its setter runs. A caller reading
	 * a value that was never filled gets null, not an empty string.
	 */
	private String rsaTBSCertReq;
	private String rsaServerSign;
	private String rsaSignAlg;
	private String rsaPubKey;
	private String sm2TBSCertReq;
	private String sm2ServerPubKey;
	private String sm2ServerSign;

	/**
	 * Each field here matches one in the first group with the _login suffix added. Its accessors
	 * keep the underscore in their names, as in getRsaTBSCertReq_login.
	 */
	private String rsaTBSCertReq_login;
	private String rsaServerSign_login;
	private String rsaSignAlg_login;
	private String rsaPubKey_login;
	private String sm2TBSCertReq_login;
	private String sm2ServerSign_login;
	private String sm2ServerPubKey_login;
	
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

	/**
	 * Accessors for the _login group work like those above: a plain field read or write, with null
	 * accepted.
	 */
	public String getRsaTBSCertReq_login() {
		return rsaTBSCertReq_login;
	}

	public void setRsaTBSCertReq_login(String rsaTBSCertReq_login) {
		this.rsaTBSCertReq_login = rsaTBSCertReq_login;
	}

	public String getRsaServerSign_login() {
		return rsaServerSign_login;
	}

	public void setRsaServerSign_login(String rsaServerSign_login) {
		this.rsaServerSign_login = rsaServerSign_login;
	}

	public String getRsaSignAlg_login() {
		return rsaSignAlg_login;
	}

	public void setRsaSignAlg_login(String rsaSignAlg_login) {
		this.rsaSignAlg_login = rsaSignAlg_login;
	}

	public String getRsaPubKey_login() {
		return rsaPubKey_login;
	}

	public void setRsaPubKey_login(String rsaPubKey_login) {
		this.rsaPubKey_login = rsaPubKey_login;
	}

	public String getSm2TBSCertReq_login() {
		return sm2TBSCertReq_login;
	}

	public void setSm2TBSCertReq_login(String sm2TBSCertReq_login) {
		this.sm2TBSCertReq_login = sm2TBSCertReq_login;
	}

	public String getSm2ServerSign_login() {
		return sm2ServerSign_login;
	}

	public void setSm2ServerSign_login(String sm2ServerSign_login) {
		this.sm2ServerSign_login = sm2ServerSign_login;
	}

	public String getSm2ServerPubKey_login() {
		return sm2ServerPubKey_login;
	}

	public void setSm2ServerPubKey_login(String sm2ServerPubKey_login) {
		this.sm2ServerPubKey_login = sm2ServerPubKey_login;
	}
}
