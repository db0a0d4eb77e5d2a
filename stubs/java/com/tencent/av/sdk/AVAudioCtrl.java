/* Stand-in for the Tencent AV SDK, which is not served: the microphone is a flag, no sound is captured. */
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean micEnabled;

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public String getQualityTips() {
        return "mic=" + (micEnabled ? "on" : "off") + ";";
    }
}
