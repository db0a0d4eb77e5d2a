/*
 * Status and message are fixed at construction; clientId and uniqueIds are optional extras.
 */
package cn.org.bjca.sdk.core.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * What an SDK screen hands back to its caller (extra "signBack" or "oauthBack"), as JSON.
 */
public class ResultBean {
    private String status;
    private String message;
    private String clientId;
    private List<String> uniqueIds;

    public ResultBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setUniqueIds(List<String> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    /**
     * With only the constructor used, new ResultBean(s, m).toJson() gives
     * {"status":s,"message":m}, because Gson omits the null clientId and uniqueIds.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
