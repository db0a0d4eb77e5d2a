/*
 * Holds a single No_Message string field, with no default value.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class MessageNumData {
    public String No_Message;
}
