/*
 * A write-only body; Gson writes uniqueId and openId under those names and leaves out whichever is
 * null.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * Body of the recipe query: the recipe's unique id and the doctor's open id.
 */
public class QueryBodyEntity {
    private String uniqueId;
    private String openId;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
