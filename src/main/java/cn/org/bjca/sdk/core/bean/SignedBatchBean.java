/*
 * Serializable carrier of a client id and a list of signed entries. The list is stored and
 * returned as the same reference and may be null.
 */
package cn.org.bjca.sdk.core.bean;

import java.io.Serializable;
import java.util.List;

public class SignedBatchBean implements Serializable {
    private String clientId;
    /**
     * 签名数据列表
     */
    private List<SignedBean> signedDataList;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public List<SignedBean> getSignedDataList() {
        return signedDataList;
    }

    public void setSignedDataList(List<SignedBean> signedDataList) {
        this.signedDataList = signedDataList;
    }
}
