/*
 * Plays a user's FLV stream from the CDN in a view. The constructor binds the player to the view
 * and listener; initPlayUrl builds the address and must come before startPlay. For example, room
 * 1234 and user "u1" give the base address plus "1234_u1.flv".
 */
package com.priberio.trtc.sdkadapter.cdn;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Plays a room's CDN stream (FLV) in a view.
 */
public class CdnPlayManager {

    /** The CDN's play address; a stream is named roomId_userId. */
    private static final String CDN_BASE_URL = "http://play.expo-portal.example/live/";

    private final TXLivePlayer mLivePlayer;
    /**
     * Null until initPlayUrl runs.
     */
    private String mPlayUrl;

    public CdnPlayManager(TXCloudVideoView view, ITXLivePlayListener listener) {
        mLivePlayer = new TXLivePlayer(view.getContext());
        mLivePlayer.setPlayerView(view);
        mLivePlayer.setPlayListener(listener);
    }

    public void initPlayUrl(int roomId, String userId) {
        mPlayUrl = CDN_BASE_URL + roomId + "_" + userId + ".flv";
    }

    public void startPlay() {
        mLivePlayer.startPlay(mPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    public void stopPlay() {
        // True asks the player to clear the last frame from the view.
        mLivePlayer.stopPlay(true);
    }

    /**
     * Stops playback and drops the listener, so the player sends no more events to it.
     */
    public void destroy() {
        mLivePlayer.stopPlay(true);
        mLivePlayer.setPlayListener(null);
    }
}
