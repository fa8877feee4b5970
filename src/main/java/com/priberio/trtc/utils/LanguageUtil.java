package com.priberio.trtc.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The language stored under "language" in "config", else the device's language.
     */
    public static String getLang(Context context) {
        String lang = ShareUtils.getString(context, "language", "");
        if (lang == null || lang.isEmpty()) {
            return Locale.getDefault().getLanguage();
        }
        return lang;
    }
}
