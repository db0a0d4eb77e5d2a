/*
 * Holds an integer status and one payload with thumb and identity strings.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class DatorShengFenModel {
    public ShengFenData data;

    public int status;
    public class ShengFenData {
        public String thumb;
        public String identity;
    }
}
