package com.lantelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the "config" preferences file.
 */
public class ShareUtils {

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        config(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return config(context).getString(key, defValue);
    }

    public static void deleAll(Context context) {
        config(context).edit().clear().commit();
    }

    /**
     * Clears every setting but one, which keeps the given value.
     */
    public static void deleAllother(Context context, String key, String value) {
        config(context).edit().clear().putString(key, value).commit();
    }
}
