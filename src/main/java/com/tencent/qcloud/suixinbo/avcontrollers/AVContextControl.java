/*
 * Owns at most one AVContext at a time: startContext creates and starts it from the StartParam,
 * and stopContext stops and destroys it. Any start failure, immediate or reported in the callback,
 * destroys it again, so hasAVContext turns false. setAVConfig must run first, because start reads
 * the StartParam as it stands then. The two flags report whether a start or a stop is under way.
 */
package com.tencent.qcloud.suixinbo.avcontrollers;

import android.content.Context;
import android.content.Intent;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

/**
 * 音视频 SDK 的启动与停止；启动的结果以广播 ACTION_START_CONTEXT_COMPLETE 告知（extra av_error_result）
 */
public class AVContextControl {
    private static final String TAG = "AVContextControl";
    public static final String ACTION_START_CONTEXT_COMPLETE = "com.tencent.qcloud.suixinbo.ACTION_START_CONTEXT_COMPLETE";
    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";

    private final Context mContext;
    private AVContext mAVContext = null;
    /**
     * Reused for every start; setAVConfig changes it in place.
     */
    private final AVContext.StartParam mConfig = new AVContext.StartParam();
    private boolean mIsInStartContext = false;
    private boolean mIsInStopContext = false;

    AVContextControl(Context context) {
        mContext = context;
    }

    void setAVConfig(int appId, String accountType, String identifier, String userSig) {
        mConfig.sdkAppId = appId;
        mConfig.accountType = accountType;
        // The third-party app id is the same number as text; for example, 12345 becomes "12345".
        mConfig.appIdAt3rd = Integer.toString(appId);
        mConfig.identifier = identifier;
        mConfig.userSig = userSig;
    }

    /**
     * 启动 SDK，已启动时直接返回 AV_OK
     */
    int startContext() {
        // A context that exists counts as started even while its first start is still pending. A
        // second call then returns AV_OK with no new broadcast, so listeners rely on the first
        // start's broadcast.
        if (hasAVContext()) {
            return AVError.AV_OK;
        }
        mAVContext = AVContext.createInstance(mContext, false);
        mIsInStartContext = true;
        int ret = mAVContext.start(mConfig, new AVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                SxbLog.d(TAG, "startContext result " + result + " " + errMsg);
                mIsInStartContext = false;
                if (result != AVError.AV_OK && mAVContext != null) {
                    mAVContext.destroy();
                    mAVContext = null;
                }
                mContext.sendBroadcast(new Intent(ACTION_START_CONTEXT_COMPLETE)
                        .putExtra(EXTRA_AV_ERROR_RESULT, result));
            }
        });
        // An immediate refusal is reported through the return value, and the context is cleared so
        // a later call can try again.
        if (ret != AVError.AV_OK) {
            mIsInStartContext = false;
            mAVContext.destroy();
            mAVContext = null;
        }
        return ret;
    }

    void stopContext() {
        if (mAVContext == null) {
            return;
        }
        mIsInStopContext = true;
        mAVContext.stop();
        mAVContext.destroy();
        mAVContext = null;
        mIsInStopContext = false;
    }

    boolean hasAVContext() {
        return mAVContext != null;
    }

    AVContext getAVContext() {
        return mAVContext;
    }

    String getSelfIdentifier() {
        return mConfig.identifier;
    }

    boolean getIsInStartContext() {
        return mIsInStartContext;
    }

    boolean getIsInStopContext() {
        return mIsInStopContext;
    }
}
