/*
 * Pairs an integer status with a list of Clinic entries; unread_num is the only int field, and
 * every other field, ids included, is a string.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class ClinicList {
    public int status;
    public List<Clinic> data;

    public class Clinic {
        public int unread_num;
        public String uid;
        public String username;
        public String headimg;
        public String mobile;
        public String clinic_order_sn;
        public String datetime;
        public String clinic_id;
        public String description;
        public String clinic_name;
    }
}
