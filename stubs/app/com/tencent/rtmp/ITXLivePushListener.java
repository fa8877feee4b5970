// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
