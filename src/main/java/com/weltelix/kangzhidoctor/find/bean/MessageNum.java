/*
 * Holds a status string and one MessageNumData payload.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class MessageNum {
    public MessageNumData data;
    public String status;
}
