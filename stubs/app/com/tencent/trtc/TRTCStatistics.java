// Plain stand-in for Tencent's LiteAV SDK (TRTC), whose engine is native code for Android devices.
package com.tencent.trtc;

/** Connection figures the engine reports now and then; the app only passes them on. */
public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
}
