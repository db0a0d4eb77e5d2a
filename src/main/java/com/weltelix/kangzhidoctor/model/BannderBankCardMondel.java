/*
 * Wraps an integer status and a payload whose only field is a msg string.
 */
package com.weltelix.kangzhidoctor.model;

public class BannderBankCardMondel {
    public int status;
    public BannderCardData data;

    public class BannderCardData {
        public String msg;

    }
}
