/*
 * Pairs an integer status with a list of entries, each holding an int id, name, imgUrl and url
 * strings, and an int iswap flag.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

public class Ad implements Serializable {
    public int status;
    public List<Ad.Data> data;

    public static class Data  implements Serializable {
        public int id;
        public String name;
        public String imgUrl;
        public String url;
        public int iswap;
    }


}
