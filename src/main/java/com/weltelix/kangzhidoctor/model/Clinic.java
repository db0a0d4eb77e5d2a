/*
 * Since T is Clinic itself, the clinic order number, user, clinic name and mobile are read from
 * the object getData returns, not from the outer envelope's own fields.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Clinic info response for one clinic order; data is a Clinic itself.
 */
public class Clinic extends BaseMd<Clinic> {
    private String clinic_order_sn;
    private String uid;
    private String username;
    private String clinic_name;
    private String mobile;

    public String getClinic_order_sn() {
        return clinic_order_sn;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public String getMobile() {
        return mobile;
    }
}
