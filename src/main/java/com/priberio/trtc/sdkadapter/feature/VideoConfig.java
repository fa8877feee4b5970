/*
 * Plain holder of local video flags, read and written through ConfigHelper's shared instance.
 * Video is enabled and published by default; mixing starts off, and TRTCRemoteUserManager reads
 * the mix flag to choose between sending a mix layout and stopping mixing.
 */
package com.priberio.trtc.sdkadapter.feature;

/**
 * Local video state of the room.
 */
public class VideoConfig {

    private boolean mCurIsMix;
    private boolean mEnableVideo = true;
    private boolean mPublishVideo = true;

    public boolean isCurIsMix() {
        return mCurIsMix;
    }

    public void setCurIsMix(boolean curIsMix) {
        mCurIsMix = curIsMix;
    }

    public boolean isEnableVideo() {
        return mEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
    }

    public boolean isPublishVideo() {
        return mPublishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        mPublishVideo = publishVideo;
    }
}
