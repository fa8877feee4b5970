// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
