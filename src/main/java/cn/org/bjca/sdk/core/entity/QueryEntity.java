/*
 * body is an Object so that one field can hold either kind of body; Gson writes it by its runtime
 * type, and the two setBody overloads limit what can go in.
 */
package cn.org.bjca.sdk.core.entity;

/**
 * A recipe request as the certificate server takes it: head and body (a query or a signature).
 */
public class QueryEntity {
    private HeadEntity head;
    private Object body;

    public void setHead(HeadEntity head) {
        this.head = head;
    }

    public void setBody(QueryBodyEntity body) {
        this.body = body;
    }

    public void setBody(SignEntity body) {
        this.body = body;
    }
}
