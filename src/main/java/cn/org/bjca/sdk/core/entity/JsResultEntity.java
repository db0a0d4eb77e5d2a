/*
 * One class serves both directions. Gson parses the pages' JSON into it, which is read through
 * getters such as getAlg, getPin and getCert. The bridge fills the setters to answer. Gson leaves
 * out null fields, so an answer carries only what was set.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * What the bridge hands back to the certificate pages (businessId tells which call it answers), and what the
 * pages send for key generation and certificate import.
 */
public class JsResultEntity {
    /**
     * Tells the pages which call this answers, as with 101 and 102 in CertMainActivity; as a
     * primitive it is always written and reads 0 when never set.
     */
    private int businessId;
    /**
     * Compared as text; CertMainActivity uses "-1" for a failed signet step.
     */
    private String status;
    private String message;
    private String clientId;
    private String openId;
    private String msspId;
    private String msspAppId;
    private String envsn;
    private String data;
    private String stampPic;
    private String alg;
    /**
     * pin and pinFlag have no setters, so only parsed JSON fills them.
     */
    private String pin;
    private String pinFlag;
    private String cert;
    private String pubKey;
    private String pidvid;
    private String keySn;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public void setMsspAppId(String msspAppId) {
        this.msspAppId = msspAppId;
    }

    public String getEnvsn() {
        return envsn;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getPin() {
        return pin;
    }

    public String getPinFlag() {
        return pinFlag;
    }

    public String getCert() {
        return cert;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setPidvid(String pidvid) {
        this.pidvid = pidvid;
    }

    public void setKeySn(String keySn) {
        this.keySn = keySn;
    }
}
