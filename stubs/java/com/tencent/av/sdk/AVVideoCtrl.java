/* Stand-in for the Tencent AV SDK, which is not served: the camera is a flag, no picture is captured. */
package com.tencent.av.sdk;

public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;

    private boolean cameraEnabled;

    /** Turns the camera on or off; the answer comes on the main thread like the SDK's. */
    public int enableCamera(int cameraId, boolean enable, AVCallback callback) {
        // The cameraId is ignored here, while the SDK opens the camera it names.
        cameraEnabled = enable;
        AVContext.post(callback, AVError.AV_OK, "");
        return AVError.AV_OK;
    }

    public String getQualityTips() {
        return "camera=" + (cameraEnabled ? "on" : "off") + ";";
    }
}
