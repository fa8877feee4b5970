package com.lantelix.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The language chosen in the app ("language"), else the device's.
     */
    public static String getLang(Context context) {
        String lang = ShareUtils.getString(context, "language", "");
        return "".equals(lang) ? Locale.getDefault().getLanguage() : lang;
    }
}
