/*
 * Immutable: both fields are final and set once in the constructor. content can be null, as for an
 * empty error stream or an exception without a message.
 */
package cn.org.bjca.sdk.core.utils.network.entity;

/**
 * An HTTP answer: the status code (-1 when the server could not be reached) and the body.
 */
public class HttpResultEntity {
    private final int status;
    private final String content;

    public HttpResultEntity(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }
}
