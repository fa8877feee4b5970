// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
// It captures nothing, and pushing needs Tencent's licence, which this stand-in does not hold:
// startPusher always answers -5 (licence refused).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    public final Context context;
    public TXLivePushConfig config;
    public ITXLivePushListener pushListener;
    /** The view showing the camera, or null while the preview is off. */
    public TXCloudVideoView previewView;
    public boolean frontCamera = true;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        pushListener = listener;
    }

    public int startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        return 0;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Always -5: the licence check fails. */
    public int startPusher(String url) {
        return -5;
    }

    public void stopPusher() {
    }
}
