/*
 * Wraps an integer status and a payload whose single data string sits one level down.
 */
package com.weltelix.kangzhidoctor.model;

public class EdtDator {
    public int status;
    public EdtData data;
    public class  EdtData {
        public String data;
    }
}
