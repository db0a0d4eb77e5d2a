/*
 * Pairs an integer status with a list of entries; here ask_id and userid are strings, whereas
 * ChatMsgEntity.LiaoTiMsgData keeps them as long.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class ChaKanWentiModel {
    public int status;
    public List<ChaKanData> data;

    public class ChaKanData {
        public int type;
        public String title;
        public int position;
        public String content;
        public int status;
        public String pub_time;
        public String headimg;
        public String userid;
        public String ask_id;
    }
}
