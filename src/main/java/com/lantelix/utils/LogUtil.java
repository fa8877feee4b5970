/*
 * Writes error-level log lines under the fixed tag "lantelix" or under a tag the caller gives.
 */
package com.lantelix.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "lantelix";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
