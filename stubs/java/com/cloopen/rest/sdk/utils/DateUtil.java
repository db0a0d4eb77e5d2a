package com.cloopen.rest.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the date helper of Cloopen's REST SDK (not served): formats a date in one of the SDK's numbered
 * styles. Only the call the app makes.
 */
public class DateUtil {
    public static final int DEFAULT = 0;
    public static final int DATE_TIME_NO_SLASH = 1;
    public static final int DATE_NO_SLASH = 2;
    public static final int YEAR_MONTH_NO_SLASH = 3;

    public static String dateToStr(Date date, int type) {
        String pattern;
        switch (type) {
            case DATE_TIME_NO_SLASH:
                pattern = "yyyyMMddHHmmss";
                break;
            case DATE_NO_SLASH:
                pattern = "yyyyMMdd";
                break;
            case YEAR_MONTH_NO_SLASH:
                pattern = "yyyyMM";
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return new SimpleDateFormat(pattern).format(date);
    }
}
