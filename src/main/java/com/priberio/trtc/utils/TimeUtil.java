package com.priberio.trtc.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone to epoch milliseconds; 0 for null or a text
     * that does not parse.
     */
    public static long getLongTime(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds to "mm:ss" (minutes are not capped at 59); a negative duration shows "00:00".
     */
    public static String timeParse(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
