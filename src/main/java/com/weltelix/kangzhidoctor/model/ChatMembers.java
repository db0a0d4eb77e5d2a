/*
 * Two private fields with getters only; img is a raw string.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * A member of a clinic chat, as returned by get_chat_members.
 */
public class ChatMembers {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
