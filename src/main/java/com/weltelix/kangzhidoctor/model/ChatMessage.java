/*
 * Doubles as envelope and entry: getData yields ChatMessage items, where type is an int but self
 * stays a string, so compare self by its string value.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Chat history response; the same class models each message entry in data.
 */
public class ChatMessage extends BaseMd<List<ChatMessage>> {
    private int type;
    private String self;
    private String message;
    private String headimg;

    public int getType() {
        return type;
    }

    public String getSelf() {
        return self;
    }

    public String getMessage() {
        return message;
    }

    public String getHeadimg() {
        return headimg;
    }
}
