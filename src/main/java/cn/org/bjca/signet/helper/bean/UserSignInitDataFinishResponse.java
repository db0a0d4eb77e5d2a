/*
 * Response bean with the same two fields as UserSignInitDataFinishRequest: a group ID and a
 * SignDataInfos list. Both are null until set, and the list is kept by reference.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

public class UserSignInitDataFinishResponse extends MSSPResponseBase {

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
