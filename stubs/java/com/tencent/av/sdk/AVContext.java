/* Stand-in for the Tencent AV SDK, which is not served: a context that starts with an account, enters and leaves
 * in-memory rooms (AVRoomMulti) and answers its callbacks on the main thread; no camera, sound or network. */
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {

    /** The account a context starts with. */
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public String userSig;
    }

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private StartParam started;
    private AVRoomMulti room;

    private AVContext() {
    }

    /**
     * Both arguments are ignored here, while the SDK uses the context to reach the device.
     */
    public static AVContext createInstance(Context context, boolean isTest) {
        return new AVContext();
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static void post(final AVCallback callback, final int result, final String errMsg) {
        if (callback != null) {
            post(() -> callback.onComplete(result, errMsg));
        }
    }

    /** Starts with the account; an account without identifier or signature is refused. */
    public int start(StartParam param, AVCallback callback) {
        if (started != null) {
            return AVError.AV_ERR_REPETITIVE_OPERATION;
        }
        if (param == null || isEmpty(param.identifier) || isEmpty(param.userSig)) {
            post(callback, AVError.AV_ERR_INVALID_ARGUMENT, "invalid account");
            return AVError.AV_OK;
        }
        started = param;
        post(callback, AVError.AV_OK, "");
        return AVError.AV_OK;
    }

    public int stop() {
        if (room != null) {
            exitRoom();
        }
        started = null;
        return AVError.AV_OK;
    }

    public void destroy() {
        stop();
    }

    public int enterRoom(AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (started == null) {
            return AVError.AV_ERR_CONTEXT_NOT_START;
        }
        if (room != null) {
            return AVError.AV_ERR_REPETITIVE_OPERATION;
        }
        room = new AVRoomMulti(param.relationId, started.identifier, listener);
        room.enter();
        return AVError.AV_OK;
    }

    public int exitRoom() {
        if (room == null) {
            return AVError.AV_ERR_ROOM_NOT_EXIST;
        }
        room.exit();
        room = null;
        return AVError.AV_OK;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
