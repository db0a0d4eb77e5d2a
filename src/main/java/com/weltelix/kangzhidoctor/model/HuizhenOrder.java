/*
 * Since T is HuizhenOrder itself, orderid, qrcode, describe and msg are read from the object
 * getData returns.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Consultation order creation response; data is a HuizhenOrder itself.
 */
public class HuizhenOrder extends BaseMd<HuizhenOrder> {
    private String orderid;
    private String qrcode;
    private String describe;
    private String msg;

    public String getOrderid() {
        return orderid;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getDescribe() {
        return describe;
    }

    public String getMsg() {
        return msg;
    }
}
