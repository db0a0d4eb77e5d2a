/*
 * Pairs an integer status with an ArrayList of GetZiXunListData entries, each a wide flat record
 * of mostly string fields.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.ArrayList;

public class GetZiXunListModel {
    public int status;
    public ArrayList<GetZiXunListData> data;

    /**
     * Only this inner class is deprecated, so referring to it draws a compiler warning while the
     * outer model does not.
     */
    @Deprecated
    public class GetZiXunListData {
        public String url;
        public String headImg;
        public String hits;
        public String content;
        public ArrayList<String> images;
        public String doctorName;
        public String doczhicheng;
        public String timeStr;
        public String description;
        public String hospitalName;
        public String dochospital;
        public String docname;
        public String hangYeZhiCheng;
        public String doctorId;
        public String isFavorite;
        public String id;
        public String image;
        public String name;
        public String sex;
        public String age;
        public String bid;
        public String addtime;
        public String dochead;
        public String zhengduan;
        public String askid;
        public String banner;
        public String wapurl;
        public String imgUrl;
        public String title;
        public String favoriteNum;
        public String commentNum;
        public String collection;
        public String author;
        /**
         * isbrowse, browse and comment are the only int fields; counts such as hits, favoriteNum,
         * commentNum and pinglunnum stay strings.
         */
        public int isbrowse;
        public int browse;
        public int comment;
        public String pinglunnum;

    }


}
