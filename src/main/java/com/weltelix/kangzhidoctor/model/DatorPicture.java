/*
 * Nests two levels deep: status plus data, whose Industryimg field shares its type's name and
 * holds thumb and touxiang strings.
 */
package com.weltelix.kangzhidoctor.model;

public class DatorPicture {
    public DatorPictuerData data;
    public int status;

    public class DatorPictuerData {
        public Industryimg Industryimg;

        public class Industryimg {
            public String thumb;
            public String touxiang;
        }
    }
}
