/*
 * Serializable bag of certificate-related strings: algorithm, public keys, private key, both
 * certificates, key and device identifiers, a business id, a status and PIN codes, each with a
 * getter and setter. Nothing is validated or defaulted, so every field is null until set.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * @ClassName: RequestEntity
 * @Description: 证书信息
 */
public class RequestEntity implements Serializable{
	
	/**
	 * These fields have no access modifier, so any class in cn.org.bjca.sdk.core.entity can read
	 * and write them directly, bypassing the accessors.
	 */
	String alg;
	String envsn;
	String signPubkey;
	String downPubkey;
	String cspName;
	String pidvid;
	String keySn;
	String businessId;
	String status;//状态
	String pinCode;//pin
	String envsnCode;
	String envsnNewCode;
	/**
	 * The private key and both certificates are held as plain strings; no format or encoding is
	 * enforced here.
	 */
	String privateKey;
	String encCert;
	String signCert;
	
	public String getSignCert() {
		return signCert;
	}
	public void setSignCert(String signCert) {
		this.signCert = signCert;
	}

	public String getEncCert() {
		return encCert;
	}
	public void setEncCert(String encCert) {
		this.encCert = encCert;
	}
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getEnvsnCode() {
		return envsnCode;
	}
	public void setEnvsnCode(String envsnCode) {
		this.envsnCode = envsnCode;
	}
	public String getEnvsnNewCode() {
		return envsnNewCode;
	}
	public void setEnvsnNewCode(String envsnNewCode) {
		this.envsnNewCode = envsnNewCode;
	}
	public String getPinCode() {
		return pinCode;
	}
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAlg() {
		return alg;
	}
	public void setAlg(String alg) {
		this.alg = alg;
	}
	public String getEnvsn() {
		return envsn;
	}
	public void setEnvsn(String envsn) {
		this.envsn = envsn;
	}
	public String getSignPubkey() {
		return signPubkey;
	}
	public void setSignPubkey(String signPubkey) {
		this.signPubkey = signPubkey;
	}
	public String getDownPubkey() {
		return downPubkey;
	}
	public void setDownPubkey(String downPubkey) {
		this.downPubkey = downPubkey;
	}
	public String getCspName() {
		return cspName;
	}
	public void setCspName(String cspName) {
		this.cspName = cspName;
	}
	public String getPidvid() {
		return pidvid;
	}
	public void setPidvid(String pidvid) {
		this.pidvid = pidvid;
	}
	public String getKeySn() {
		return keySn;
	}
	public void setKeySn(String keySn) {
		this.keySn = keySn;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	
}
