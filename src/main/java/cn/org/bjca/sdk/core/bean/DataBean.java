/*
 * Serializable holder of three strings, a business group id, a stamp type and stamp data, exposed
 * through plain getters and setters with no validation. Each field is null until its setter is
 * called.
 */
package cn.org.bjca.sdk.core.bean;

import java.io.Serializable;

public class DataBean implements Serializable {
    private String businessGroupId;                             //业务组id
    private String stampType;                                   //签章类型
    private String stampSigned;                                 //签章数据

    public String getBusinessGroupId() {
        return businessGroupId;
    }

    public void setBusinessGroupId(String businessGroupId) {
        this.businessGroupId = businessGroupId;
    }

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
}
