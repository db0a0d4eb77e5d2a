/*
 * One notification record, mostly strings, with send_type and id as ints that are 0 when never
 * set.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class SystemNotificationData {
    public String send_content;
    public String add_time;
    public String imgUrl;

    public String time;
    public int send_type;

    public String url;
    public int id;
    public String iswap;
    public String describe;
    public String name;
    public String headimg;
}
