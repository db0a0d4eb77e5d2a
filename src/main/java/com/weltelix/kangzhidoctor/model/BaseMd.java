/*
 * Subclasses fix T to a single object or a list; the class offers getters only, with no setters.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Common response envelope: an int status and a data payload of type T.
 */
public class BaseMd<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
