/*
 * Pairs an integer status with a single data string, the same shape as AnsweAskId.
 */
package com.weltelix.kangzhidoctor.model;

public class DeleteMsgModel {
    public int status;
    public String data;

}
