/*
 * Pairs an integer status with a list of entries, each with a long ask_id, name, title, content
 * and pub_time strings, and a list of thumb strings.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class AllWenTiModel {
    public int status;
    public List<AllData> data;

    public class AllData {
        public long ask_id;
        public String name;
        public String title;
        public String content;
        public String pub_time;
        public List<String> thumb;
    }
}
