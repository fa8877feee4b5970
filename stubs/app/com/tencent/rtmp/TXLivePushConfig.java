// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
// The app sets nothing on it: the pusher's default settings.
package com.tencent.rtmp;

public class TXLivePushConfig {
}
