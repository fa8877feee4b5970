package com.lantelix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeGMTUtile {

    /**
     * The device's time zone id, such as "Asia/Shanghai", so that each date is formatted with the
     * offset of its own day (daylight saving included).
     */
    public static String getGmt() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm:ss" in the given zone.
     */
    public static String stampToDate(String seconds, String zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }
}
