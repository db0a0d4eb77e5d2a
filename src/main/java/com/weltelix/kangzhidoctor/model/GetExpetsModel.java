/*
 * Pairs an integer status with an ArrayList of ExpetsData entries, each a flat record of mostly
 * string fields.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.ArrayList;

public class GetExpetsModel {
    public int status;
    public ArrayList<ExpetsData> data;

    public class ExpetsData {
        public String id;
        public String order_sn;
        public String headimg;
        public String hid;
        public String name;
        public String hyname;
        public String hospital;
        public String kname;
        public String addtime;
        public String num;
        public String sex;
        public String age;
        public String zhengduan;
        public String description;
        /**
         * A string, unlike the int status on the enclosing model, and kept apart from is_finish
         * and status_str.
         */
        public String status;
        public String is_finish;
        public String status_str;
        public String tel;
        public String type;
        public String url;
        public String image;
        public String goodat;
        public String doctor_id;
        /**
         * is_tuwen and is_shipin are the only booleans; counts such as num and credits are
         * strings.
         */
        public boolean is_tuwen;
        public boolean is_shipin;
        public String can_see_all;
        public String credits;
    }
}
