/*
 * Wraps an integer status and a WenTiData that groups an Aid, a Type and a list of LiaoTiMsgData
 * entries. The aid and type values each sit inside their own one-field wrapper rather than
 * directly on WenTiData.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

public class ChatMsgEntity  implements Serializable {
    public int status;
    public WenTiData data;

    /**
     * All nested classes are inner and serializable, so creating one with new needs an enclosing
     * ChatMsgEntity instance.
     */
    public class WenTiData  implements Serializable {
        public Aid aid;
        public Type type;
        public List<LiaoTiMsgData> data;
    }

    public class Type  implements Serializable {
        public int type;
    }

    public class Aid  implements Serializable {
        public int aid;
    }

    public class LiaoTiMsgData  implements Serializable {
        public long ask_id;//问题id
        public long userid;
        public int position;
        public String content;
        public int status;
        public String pub_time;
        public int type;
        public String headimg;
        public int answerask_id;
        public int answer_id;
        public String title;//咨询标题

        /**
         * Lists every field; string fields other than title are wrapped in single quotes.
         */
        @Override
        public String toString() {
            return "LiaoTiMsgData{" +
                    "ask_id=" + ask_id +
                    ", userid=" + userid +
                    ", position=" + position +
                    ", content='" + content + '\'' +
                    ", status=" + status +
                    ", pub_time='" + pub_time + '\'' +
                    ", type=" + type +
                    ", headimg='" + headimg + '\'' +
                    ", answerask_id=" + answerask_id +
                    ", answer_id=" + answer_id +
                    ", title=" + title +
                    '}';
        }
    }
}
