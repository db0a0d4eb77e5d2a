/* Stand-in for the Tencent AV SDK, which is not served: the result codes the stand-in answers with. */
package com.tencent.av.sdk;

public class AVError {
    public static final int AV_OK = 0;
    public static final int AV_ERR_FAILED = 1;
    public static final int AV_ERR_REPETITIVE_OPERATION = 1001;
    public static final int AV_ERR_INVALID_ARGUMENT = 1004;
    public static final int AV_ERR_CONTEXT_NOT_START = 1101;
    public static final int AV_ERR_ROOM_NOT_EXIST = 1201;
}
