/*
 * Wraps an integer status and one payload with text fields, spprice and twprice as strings, and
 * two string lists, sp and tw.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class GetHuiZhenServiceDataModel {
    public int status;
    public HuiZhenServiceData data;

    public class HuiZhenServiceData {
        public String jieshao;
        public String end;
        public String msg;
        public String spprice;
        public String twprice;
        public String first;
        public List<String> sp;
        public List<String> tw;

    }
}
