/*
 * Holds certificate parameters as a string-to-string map plus an encPin4Back string, in place of
 * the separate byte-array fields of UserActiveRequest.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.Map;

public class UserActiveRequest2 extends MSSPRequestAuthBase {
    private Map<String, String> certParams;
    private String encPin4Back;


    public String getEncPin4Back() {
        return encPin4Back;
    }

    public Map<String, String> getCertParams() {
        return certParams;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show in this request.
     */
    public void setCertParams(Map<String, String> certParams) {
        this.certParams = certParams;
    }

    public void setEncPin4Back(String encPin4Back) {
        this.encPin4Back = encPin4Back;
    }


}
