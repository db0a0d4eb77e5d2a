/*
 * Filled through setters and serialized by field name.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Request for a batch signing: who signs on which device, and the ids of the data to sign.
 */
public class RequstBean implements Serializable {
    private String clientId;
    private String deviceId;
    private String openId;
    private List<String> signDataIdList;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public List<String> getSignDataIdList() {
        return signDataIdList;
    }

    /**
     * The list is stored and returned as is, not copied, so later changes by the caller show in
     * the request.
     */
    public void setSignDataIdList(List<String> signDataIdList) {
        this.signDataIdList = signDataIdList;
    }
}
