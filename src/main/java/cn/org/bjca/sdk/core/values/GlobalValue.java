/*
 * A process-wide singleton holds the user PIN, the two save-PIN flags and a client id. Any
 * component can read or change them through getIntance. The instance is created lazily, under a
 * class lock, on first access.
 */
package cn.org.bjca.sdk.core.values;

import android.content.Context;
import android.text.TextUtils;

public final class GlobalValue {

    private static GlobalValue mGlobalValue;
    private Context mContext;
    private String userPin;

    /**
     * tipSavePin starts true and needSavePin starts false, so a fresh instance does not remember
     * the PIN.
     */
    private boolean tipSavePin = true;

    private boolean needSavePin;

    private String clientId;

    public static GlobalValue getIntance(){
        // The unlocked test skips the lock once the instance exists. The second test inside the
        // lock stops two racing threads from each creating one.
        if(mGlobalValue == null){
            synchronized (GlobalValue.class){
                if(mGlobalValue == null)
                    mGlobalValue =  new GlobalValue();
            }
        }
        return mGlobalValue;
    }

    public void init(Context context){
        // Keeps the application context rather than the passed one, so an Activity given here is
        // not retained.
        this.mContext = context.getApplicationContext();
    }


    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public boolean isTipSavePin() {
        return tipSavePin;
    }

    public void setTipSavePin(boolean tipSavePin) {
        this.tipSavePin = tipSavePin;
    }

    public boolean isNeedSavePin() {
        return needSavePin;
    }

    public void setNeedSavePin(boolean needSavePin) {
        this.needSavePin = needSavePin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean shouldRememberPin() {
        // All three conditions must hold. For example, tipSavePin true, needSavePin true and
        // userPin "123456" gives true; a null or empty PIN gives false.
        return tipSavePin && needSavePin && !TextUtils.isEmpty(userPin);
    }
}
