package com.priberio.trtc.sdkadapter.bgm;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Background music of the room.
 */
public class TRTCBgmManager {

    private final TRTCCloud mTRTCCloud;

    public TRTCBgmManager(TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams) {
        mTRTCCloud = trtcCloud;
    }

    /**
     * Stops any music still playing.
     */
    public void destroy() {
        mTRTCCloud.stopBGM();
    }
}
