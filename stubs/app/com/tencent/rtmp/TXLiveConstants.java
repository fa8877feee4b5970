// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Bundle key of the bytes carried by a message event (2012). */
    public static final String EVT_GET_MSG = "EVT_GET_MSG";
    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_ROTATION_LANDSCAPE = 270;
}
