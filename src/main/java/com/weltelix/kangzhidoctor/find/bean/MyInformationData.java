/*
 * Holds one conversation of the chat list as public fields with matching getters. Besides the
 * counterpart's name, avatar, last content and time, an entry can carry a clinic order number and,
 * for group chats, the members' avatars.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

/**
 * One conversation entry of the chat list returned in MyInformationList.data.
 */
public class MyInformationData {
    public String type;
    public String hid;
    public String hname;
    public String touid;
    public String username;
    public String userimg;
    public String yimg;
    public String remark;
    public String content;
    public String addtime;
    public String clinic_order_sn;
    /**
     * May be null when absent; each Member has only an img field, so no member names or ids can be
     * read from it.
     */
    public List<Member> members;

    public String getType() {
        return type;
    }

    public String getHid() {
        return hid;
    }

    public String getHname() {
        return hname;
    }

    public String getTouid() {
        return touid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getYimg() {
        return yimg;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getClinic_order_sn() {
        return clinic_order_sn;
    }

    public List<Member> getMembers() {
        return members;
    }

    /**
     * A member of a clinic group chat; only the avatar is read.
     */
    public static class Member {
        public String img;
    }
}
