/*
 * Wraps an integer status and a Data holding two lists, close and open, of the same Type entries
 * with id, name and num strings.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class HistoryType {
    public int status;
    public Data data;

    public class Data {
        public List<Type> close;
        public List<Type> open;
    }

    public class Type {
        public String id;
        public String name;
        public String num;
    }
}
