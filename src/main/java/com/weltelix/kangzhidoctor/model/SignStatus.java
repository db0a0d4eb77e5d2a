/*
 * Holds the clinic authentication reply: the server's is_auth value and its message text, read
 * through getters only.
 */
package com.weltelix.kangzhidoctor.model;

/**
 * Clinic authentication status response; data is a SignStatus itself.
 */
public class SignStatus extends BaseMd<SignStatus> {
    private String is_auth;
    private String msg;

    public String getIs_auth() {
        return is_auth;
    }

    public String getMsg() {
        return msg;
    }
}
