/*
 * Holds id, name and time as strings and an int type; it has no methods.
 */
package com.weltelix.kangzhidoctor.model;

public class BaseQuestion {
    public String id;
    public String name;
    public String time;
    public int type;
}
