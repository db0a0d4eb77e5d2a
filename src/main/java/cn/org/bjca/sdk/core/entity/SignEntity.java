/*
 * Built through the setters; uniqueId can also be read back so that a signature can be matched to
 * its recipe, and the bean fits QueryEntity.setBody as a signature body.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * One signed recipe: its unique id, the PKCS#7 signature and the stamp.
 */
public class SignEntity {
    private String uniqueId;
    private String signedData;
    private String stamp;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}
