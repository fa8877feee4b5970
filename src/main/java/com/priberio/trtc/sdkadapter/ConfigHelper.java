/*
 * Eager singleton holding one video, audio and room-link settings object each. The getters always
 * return these same instances, so a change made through one caller is seen by all the others;
 * TRTCRemoteUserManager, for example, reads the mix flag from getVideoConfig.
 */
package com.priberio.trtc.sdkadapter;

import com.priberio.trtc.sdkadapter.feature.AudioConfig;
import com.priberio.trtc.sdkadapter.feature.PkConfig;
import com.priberio.trtc.sdkadapter.feature.VideoConfig;

/**
 * Holds the room's video, audio and room-link settings for the whole app.
 */
public class ConfigHelper {

    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private final VideoConfig mVideoConfig = new VideoConfig();
    private final AudioConfig mAudioConfig = new AudioConfig();
    private final PkConfig mPkConfig = new PkConfig();

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }

    public PkConfig getPkConfig() {
        return mPkConfig;
    }
}
