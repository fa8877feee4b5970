package com.lantelix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeGMTUtile {

    /**
     * The device's time zone as an offset, such as "GMT+08:00".
     */
    public static String getGmt() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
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
