/*
 * A write-only head filled through the setters; the field names are the JSON keys, and
 * Serializable lets it travel in an Intent or Bundle.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

/**
 * Head of a recipe request: which client and device ask.
 */
public class HeadEntity implements Serializable {
    private String clientId;
    private String deviceId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
