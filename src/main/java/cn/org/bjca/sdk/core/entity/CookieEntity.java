/*
 * Carries a single stamp type string through a plain getter and setter.
 */
package cn.org.bjca.sdk.core.entity;

public class CookieEntity {

    private String stampType;

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }
}
