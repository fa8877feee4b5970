package com.priberio.trtc.sdkadapter.feature;

/**
 * State of a link with another room.
 */
public class PkConfig {

    private boolean mConnected;

    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public void reset() {
        mConnected = false;
    }
}
