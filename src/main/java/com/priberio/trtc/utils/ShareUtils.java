/*
 * Reads string values from the app-private preferences file named config, returning defValue when
 * the key is absent.
 */
package com.priberio.trtc.utils;

import android.content.Context;

/**
 * Reads the app's "config" preferences.
 */
public class ShareUtils {

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
