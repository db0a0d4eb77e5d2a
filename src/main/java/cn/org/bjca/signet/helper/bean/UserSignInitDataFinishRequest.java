/*
 * Request bean carrying a group ID and a list of SignDataInfos entries. The list is null until set
 * and is stored as given, so later changes to the caller's list show here.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

public class UserSignInitDataFinishRequest extends MSSPRequestAuthBase {

    private String signDataGroupId;
    private List<SignDataInfos> signDataInfos;

    public String getSignDataGroupId() {
        return signDataGroupId;
    }

    public void setSignDataGroupId(String signDataGroupId) {
        this.signDataGroupId = signDataGroupId;
    }

    public List<SignDataInfos> getSignDataInfos() {
        return signDataInfos;
    }

    public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
        this.signDataInfos = signDataInfos;
    }

}
