/*
 * Plain holder of local audio flags, read and written through ConfigHelper's shared instance.
 * Audio starts enabled; ear monitoring and recording start off.
 */
package com.priberio.trtc.sdkadapter.feature;

/**
 * Local audio state of the room.
 */
public class AudioConfig {

    private boolean mEnableAudio = true;
    private boolean mEnableEarMonitoring;
    private boolean mRecording;

    public boolean isEnableAudio() {
        return mEnableAudio;
    }

    public void setEnableAudio(boolean enableAudio) {
        mEnableAudio = enableAudio;
    }

    public boolean isEnableEarMonitoring() {
        return mEnableEarMonitoring;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }
}
