/*
 * Request bean that adds only a signDataGroupId string to MSSPRequestAuthBase; the string is null
 * until set.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignInitRequest extends MSSPRequestAuthBase {

    private String signDataGroupId;

    public String getSignDataGroupId() {
        return signDataGroupId;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }

}
