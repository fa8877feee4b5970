package com.priberio.trtc.utils;

import android.content.Context;

public class TrtcLanguageUtil {

    /**
     * The language stored under "language" in "config", else the device's language.
     */
    public static String getLang(Context context) {
        return LanguageUtil.getLang(context);
    }
}
