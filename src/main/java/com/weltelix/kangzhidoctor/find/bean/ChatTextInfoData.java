/*
 * Holds one chat message as public fields with read-only getters; a renderer chooses the layout
 * from position and type, then reads only the fields that type fills, so the others can be null.
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * 聊天记录（/app/kzfound/chatinfo 的 data）中的一条：position 1 是对方发来的，0 是自己发的；
 * type 1 文字（title），2 图片（thumb 缩略图，image 原图），3 病历卡片（bid、name、sex、diagnosis、basiccondition、thumb）
 */
public class ChatTextInfoData {
    public int position;
    public int type;
    public String headimg;
    public String addtime;
    public String title;
    public String thumb;
    /**
     * Set only for type 2 messages, alongside thumb; it has no getter, so callers read the public
     * field directly.
     */
    public String image;
    public String bid;
    public String name;
    public String sex;
    public String diagnosis;
    public String basiccondition;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getBasiccondition() {
        return basiccondition;
    }
}
