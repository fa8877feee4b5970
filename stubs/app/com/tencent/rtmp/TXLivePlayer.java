// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
// It decodes nothing: it keeps the view, the settings and the address being played.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    public final Context context;
    public TXCloudVideoView playerView;
    public ITXLivePlayListener playListener;
    public int renderMode;
    public int renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    /** The address being played, or null when stopped. */
    public String playUrl;
    public int playType;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        playListener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /** Returns 0 (started). */
    public int startPlay(String url, int type) {
        playUrl = url;
        playType = type;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return playUrl != null;
    }
}
