package com.priberio.trtc.sdkadapter.beauty;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Applies the room's default beauty filter (smooth skin, light levels) when created.
 */
public class TRTCBeautyKit {

    private static final int BEAUTY_LEVEL = 5;
    private static final int WHITENESS_LEVEL = 1;
    private static final int RUDDINESS_LEVEL = 0;

    public TRTCBeautyKit(TRTCCloud trtcCloud) {
        trtcCloud.setBeautyStyle(TRTCCloudDef.TRTC_BEAUTY_STYLE_SMOOTH, BEAUTY_LEVEL, WHITENESS_LEVEL, RUDDINESS_LEVEL);
    }
}
