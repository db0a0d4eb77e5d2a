/*
 * Holds a msg string, an integer status and a flat list of strings in data.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class GetTimeModel {
    public String msg;
    public int status;
    public List<String> data;

}
