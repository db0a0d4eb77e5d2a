/*
 * Since T is ReserveContent itself, the appointment's patient name, mobile, time, hospital,
 * department and address come from the object getData returns; all are raw strings with getters
 * only.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Appointment details response; data is a ReserveContent itself.
 */
public class ReserveContent extends BaseMd<ReserveContent> {
    private String username;
    private String mobile;
    private String time;
    private String hospital;
    private String keshi;
    private String address;

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTime() {
        return time;
    }

    public String getHospital() {
        return hospital;
    }

    public String getKeshi() {
        return keshi;
    }

    public String getAddress() {
        return address;
    }
}
