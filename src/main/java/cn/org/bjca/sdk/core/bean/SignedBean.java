/*
 * Serializable pair of a unique id and its signed data, both plain strings held without checks.
 */
package cn.org.bjca.sdk.core.bean;

import java.io.Serializable;

public class SignedBean implements Serializable {
    private String uniqueId;      //唯一id
    private String signedData;    //签名后的数据

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
