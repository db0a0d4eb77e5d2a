/*
 * Carries the reply for one video consultation: group and room ids, the end time and hztime, the
 * patient's user name, name and image, the doctor's image, a message with its flag, and the order
 * status. The class only exposes these values through getters; nothing in it writes them.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Video consultation details response; data is a VideoDetails itself.
 */
public class VideoDetails extends BaseMd<VideoDetails> {
    private String group_id;
    private String room_id;
    private String end_time;
    private String hztime;
    private String username;
    private String name;
    private String headimg;
    private String doc_headimg;
    private String hz_message;
    private boolean is_hz_message;
    private String order_status;

    public String getGroup_id() {
        return group_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHztime() {
        return hztime;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getDoc_headimg() {
        return doc_headimg;
    }

    public String getHz_message() {
        return hz_message;
    }

    /**
     * The boolean getter is named after the field as it stands, is_hz_message, not in the getIs_
     * or isIs_ form of the other getters.
     */
    public boolean is_hz_message() {
        return is_hz_message;
    }

    public String getOrder_status() {
        return order_status;
    }
}
