/*
 * Wraps an integer status and a payload with a msg string and an int flag.
 */
package com.weltelix.kangzhidoctor.model;

public class CallAgainModel {
    public int status;
    public CallData data;

    public class CallData {
        public String msg;
        public int flag;
    }

}
