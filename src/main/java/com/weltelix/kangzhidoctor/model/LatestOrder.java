/*
 * Doubles as envelope and entry: getData yields LatestOrder items for recent orders of several
 * kinds, each with ids for the ask, the chat group and the clinic order. Every field is a string,
 * and only is_new has a setter, so it is the one value a caller can change on a loaded entry.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Latest order list response; the same class models each order entry in data.
 */
public class LatestOrder extends BaseMd<List<LatestOrder>> {
    private String order_type;
    private String is_new;
    private String orderid;
    private String askid;
    private String hid;
    private String hname;
    private String username;
    private String userimg;
    private String touid;
    private String yimg;
    private String statusStr;
    private String price;
    private String clinic_order_sn;

    public String getOrder_type() {
        return order_type;
    }

    public String getIs_new() {
        return is_new;
    }

    /**
     * Stores the flag exactly as given; no value is checked or converted.
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getAskid() {
        return askid;
    }

    public String getHid() {
        return hid;
    }

    public String getHname() {
        return hname;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getTouid() {
        return touid;
    }

    public String getYimg() {
        return yimg;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getPrice() {
        return price;
    }

    public String getClinic_order_sn() {
        return clinic_order_sn;
    }
}
