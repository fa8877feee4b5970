// Plain stand-in for Tencent's LiteAV SDK (TRTC), whose engine is native code for Android devices.
// Only the types and constants the app's code uses.
package com.tencent.trtc;

import java.util.ArrayList;

public class TRTCCloudDef {

    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;

    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static final int TRTC_BEAUTY_STYLE_SMOOTH = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
        public String businessInfo;
        public int role = TRTCRoleAnchor;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId,
                          String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }

    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** One video frame handed to or delivered by the engine. */
    public static class TRTCVideoFrame {
        public byte[] data;
        public int width;
        public int height;
        public long timestamp;
    }

    /** Where one user's stream goes in the mixed (transcoded) picture. */
    public static class TRTCMixUser {
        public String userId;
        public int streamType;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }

    public static class TRTCTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public ArrayList<TRTCMixUser> mixUsers = new ArrayList<>();
    }
}
