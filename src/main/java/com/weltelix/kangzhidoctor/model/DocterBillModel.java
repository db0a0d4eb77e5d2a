/*
 * Lists bills as an integer status plus BillData entries, each with month and price strings and a
 * list of ListInfo items; marked deprecated.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

@Deprecated
public class DocterBillModel {
    public int status;
    public List<BillData> data;

    public class BillData {
        public String month;
        public String price;
        public List<ListInfo> list;
    }

    /**
     * Static nested, unlike the inner BillData, so it can be built without an enclosing instance.
     */
    public static class ListInfo {
        public int is_tui;
        public String price;
        public String doctor_name;
        public String orderstr;
        public String month;
        public int type;
        public String date;

    }
}
