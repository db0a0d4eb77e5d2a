/*
 * Holds a remembered PIN together with the time it was saved and how many days it stays valid, and
 * turns itself into JSON with Gson. saveTime() stamps the current time and pinValid() later checks
 * the age of that stamp. The transient constants are left out of both Java serialization and Gson
 * output.
 */
package cn.org.bjca.sdk.core.bean;

import android.text.TextUtils;

import cn.org.bjca.sdk.core.manage.AppPreferences;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * 口令缓存类
 */
public class PinRememberBean implements Serializable {
    /*
     * DAY_ONE：口令保存1天
     * */
    public final transient int DAY_ONE = 1;
    /*
     * DAY_SEVEN：口令保存7天
     * */
    public final transient int DAY_SEVEN = 7;
    /**
     * Shared by saveTime() and pinValid(), so the stored time text can always be parsed back with
     * the same pattern.
     */
    private final transient String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    @Expose
    private static final long serialVersionUID = -1790695686836165932L;
    private String pin;
    private String saveTime;
    /**
     * Defaults to one day, so pinValid() allows 24 hours when no other value was set.
     */
    private int keepDay = DAY_ONE;
    public PinRememberBean() {

    }

    /**
     * 口令
     */
    public String getPin() {
        return pin;
    }

    /**
     * 口令
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * 保存的时间
     */
    public String getSaveTime() {
        return saveTime;
    }

    /**
     * 保存的时间
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * 有效天数
     */
    public int getKeepDay() {
        return keepDay;
    }

    /**
     * 有效天数
     */
    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    /**
     * 获取json串
     */
    public String getGson() {
        // The JSON holds pin, saveTime and keepDay; the static and transient fields are excluded
        // by Gson's defaults.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * 判断口令是否在有效期内，过期则清除保存的口令
     */
    public boolean pinValid() {
        // 判断口令是不是为空
        if (TextUtils.isEmpty(pin)) {
            return false;
        }

        long oldLong;
        long nowLong;
        // A missing or unparsable save time ends up here and returns false without removing
        // anything.
        try {
            Date oldData = DeviceUtils.parseDate(DATE_FORMAT, getSaveTime());
            Date nowData = new Date();
            nowLong = nowData.getTime();
            oldLong = oldData.getTime();
        } catch (Exception e) {
            LogUtils.e("pinValid", e);
            return false;
        }
        // 两个时间差的毫秒数
        long mcs = (nowLong - oldLong);
        // 两个时间差的小时数
        long pool = (mcs / 1000 / 60 / 60);
        // 时间差小于有效天数并且大于0
        if (pool < keepDay * 24 && pool >= 0) {
            return true;
        } else {
            // A negative age, meaning a save time in the future, also lands here and clears the
            // stored "savePin" entry.
            AppPreferences.removeValue("savePin");
            return false;
        }

    }

    /**
     * Must be called before pinValid() can succeed, since a null save time fails to parse.
     */
    public void saveTime() {
        setSaveTime(DeviceUtils.getCurrentTime(DATE_FORMAT));
    }

}
