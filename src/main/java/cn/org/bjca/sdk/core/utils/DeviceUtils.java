/*
 * Static and stateless helpers. getDeviceKey uses getDeviceId, so the key bytes follow whichever
 * id was found. The date helpers build a new formatter on every call, and getValidDate combines
 * them to count the remaining days.
 */
package cn.org.bjca.sdk.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The device the SDK runs on (its id, and the key its stored PIN is protected under), dates and JSON.
 */
public final class DeviceUtils {

    /** The phone's IMEI (the SDK asks for READ_PHONE_STATE first), else the Android id. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        // A SecurityException, as when READ_PHONE_STATE is not granted, is logged and the Android
        // id is used instead.
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            LogUtils.logException("getDeviceId()", e);
        }
        // Covers a missing telephony service, an empty IMEI and the exception path alike.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /** The key a stored PIN is protected under: the device id's bytes (CertPresenter encrypts with the id). */
    public static byte[] getDeviceKey(Context context) {
        return getDeviceId(context).getBytes(Charset.forName("UTF-8"));
    }

    public static String getCurrentTime(String format) {
        // A fresh formatter on each call, since SimpleDateFormat instances are not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static Date parseDate(String format, String date) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(date);
    }

    /** Days the certificate is still valid (yyyy-MM-dd dates): from today, or from its start if that is later; 0 once it ended. */
    public static String getValidDate(String startTime, String endTime) {
        try {
            long start = parseDate("yyyy-MM-dd", startTime).getTime();
            long end = parseDate("yyyy-MM-dd", endTime).getTime();
            long from = Math.max(start, System.currentTimeMillis());
            // Dates parse to midnight and toDays truncates. An end ten days ahead read at 10:00
            // gives 9. A start three days ahead with an end ten days ahead gives 7. A past end
            // gives a negative difference that max turns into 0.
            return String.valueOf(Math.max(0, TimeUnit.MILLISECONDS.toDays(end - from)));
        } catch (ParseException e) {
            // An unparsable date answers "0", the same as an expired certificate.
            LogUtils.logException("getValidDate()", e);
            return "0";
        }
    }

    public static String toJson(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }
}
