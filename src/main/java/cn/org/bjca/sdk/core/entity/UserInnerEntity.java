/*
 * Serializable record of a user's MSSP id, open id, alias, stamp picture and stamp value. All five
 * are strings with plain accessors and no validation.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

public class UserInnerEntity implements Serializable {

    /**
     * Pinned serialization version: altering it breaks deserialization of instances written with
     * the current value.
     */
    private static final long serialVersionUID = -1741855389480482468L;
    private String msspId;// MSSP id
    private String openId;
    private String alias;// alias
    private String stampPic;
    private String stampValue;// stampcode

    public String getMsspId() {
        return msspId;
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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String getStampValue() {
        return stampValue;
    }

    public void setStampValue(String stampValue) {
        this.stampValue = stampValue;
    }
}
