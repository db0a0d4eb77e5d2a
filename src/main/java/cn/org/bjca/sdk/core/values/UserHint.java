/*
 * Keeps the user-facing messages and a version label as public static strings. They are not final,
 * so any code can replace a message at runtime, and every later read sees the replacement.
 */
package cn.org.bjca.sdk.core.values;

public class UserHint {
    public static String NETWORK_ERROR = "\u7f51\u7edc\u52a0\u8f7d\u5931\u8d25\uff01";
    /**
     * A plain string, so compare or display it as text rather than parsing it as a number.
     */
    public static String USER_SDK_VERSION = "1.4.4";
    public static String USER_NETWORK_LOAD = "\u6b63\u5728\u52a0\u8f7d\u4e2d...";

    public static String USER_SIGN_SUCCESS = "\u7b7e\u540d\u64cd\u4f5c\u6210\u529f";

    public static String USER_SIGN_CANCEL = "\u64cd\u4f5c\u53d6\u6d88";

    public static String USER_NOT_STAMP = "\u7528\u6237\u9700\u8bbe\u7f6e\u7b7e\u7ae0\u540e\uff0c\u518d\u8fdb\u884c\u7b7e\u540d\u64cd\u4f5c";

    public static String USER_NOT_CERT = "\u7528\u6237\u8bc1\u4e66\u4e0d\u5b58\u5728\uff0c\u8bf7\u4e0b\u8f7d\u8bc1\u4e66";

    public static String USER_QRCODE_FORMAT = "\u4e8c\u7ef4\u7801\u683c\u5f0f\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458";

    public static String USER_QRCODE_TEMPLET= "\u4e8c\u7ef4\u7801\u6a21\u677f\u8bbe\u7f6e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458";

    public static String USER_QRCODE_SIGN = "\u4e8c\u7ef4\u7801\u7b7e\u540d\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458";

    public static String USER_NULL_PARAM = "\u8f93\u5165\u53c2\u6570\u4e3a\u7a7a";

    public static String USER_NULL_CLIENTID = "\u8f93\u5165\u53c2\u6570clientId\u4e3a\u7a7a";

    /**
     * Contains a %s placeholder, so it must be formatted with one argument. For example,
     * String.format(USER_COUNT_MORE, 50) puts the limit 50 into the message.
     */
    public static String USER_COUNT_MORE = "\u6279\u91cf\u7b7e\u540d\u6570\u91cf\u8fc7\u5927\uff0c\u8bf7\u4e0d\u591a\u4e8e%s\u6761";

    public static String OAUTH_FAILURE = "OAuth\u8ba4\u8bc1\u5931\u8d25\uff01";

    public static String OAUTH_SIGN_FAILURE = "OAuth\u7b7e\u540d\u5931\u8d25\uff01";
}
