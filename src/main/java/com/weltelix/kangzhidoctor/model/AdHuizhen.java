/*
 * Pairs an integer status with a list of entries holding id, name, image, url and describe
 * strings.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

public class AdHuizhen implements Serializable {
    public int status;
    public List<Data> data;
    /**
     * Static nested, so entries can be built without an enclosing AdHuizhen; id is a string here,
     * while Ad.Data keeps it as an int.
     */
    public static class Data implements Serializable {
        public String id;
        public String name;
        public String image;
        public String url;
        public String describe;

    }

}
