/*
 * Both fields are public and mutable, and there are no getters.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Plain status reply whose data is a text message.
 */
public class BaseMondel {
    public int status;
    public String data;
}
