/*
 * Serializable holder for a stamp, its signed form, its stamp type, an MSSP application id and an
 * auth code. All five are plain strings with getters and setters. Nothing is checked or defaulted,
 * so any field is null until it is set.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

public class DataEntity implements Serializable {


    /**
     * Fixed serialization version: changing it makes instances serialized with 10L fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 10L;
    private String stampType;
    private String stampSigned;
    private String stamp;
    private String msspAppId;
    private String authCode;

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }

    public String getStampSigned() {
        return stampSigned;
    }

    public void setStampSigned(String stampSigned) {
        this.stampSigned = stampSigned;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public String getMsspAppId() {
        return msspAppId;
    }

    public void setMsspAppId(String msspAppId) {
        this.msspAppId = msspAppId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
