/*
 * Wraps an integer status and one GetBingLiData record of text fields; is_edit and can_throw are
 * the only int fields, while can_see_all stays a string.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;

public class GetBingliInfoModel  implements Serializable {
    public int status;
    public GetBingLiData data;

    public class GetBingLiData {
        public String name;
        public String title;
        public String sex;
        public String age;
        public String tel;
        public String bingshi;
        public String source;
        public String fuzhen;
        public String jiancha;
        public String images;
        public String zhiliao;
        public String can_see_all;
        public String doctor_id;
        public int is_edit;
        public int can_throw;
    }
}
