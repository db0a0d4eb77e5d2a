/*
 * Pairs an integer status with a list of entries, each giving a name and a headimg string.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class AllBankMondel {
    public int status;
    public List<AllBankData> data;

    public class AllBankData {
        public String name;
        public String headimg;

    }
}
