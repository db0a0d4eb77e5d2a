/*
 * Callback pair reporting an outcome as either a data string or an error string.
 */
package cn.org.bjca.sdk.core.kit;

public interface OperateListener {
    void success(String data);
    void failure(String errInfo);
}
