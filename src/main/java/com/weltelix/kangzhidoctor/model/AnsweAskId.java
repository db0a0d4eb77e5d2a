/*
 * Pairs an integer status with a single data string.
 */
package com.weltelix.kangzhidoctor.model;

public class AnsweAskId {
    public int status;
    public String data;

}
