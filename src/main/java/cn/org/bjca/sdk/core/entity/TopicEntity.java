/*
 * Holds one patient name string behind a plain getter and setter.
 */
package cn.org.bjca.sdk.core.entity;

public class TopicEntity {
    String patientName;

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }
}
