// Stands in for Tencent SuperPlayer's SuperPlayerView. A plain stand-in: SuperPlayer is not served
// by any registry and its engine is native. It decodes nothing: a text line shows what it was asked
// to play (the url, else the VOD file id) and its state. It has no full-screen or floating-window
// controls, so the callback is kept but never called.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {

    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";

    private TextView textView;
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel playingModel;
    private String state = STATE_STOPPED;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        addView(textView);
        show();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithModel(SuperPlayerModel model) {
        playingModel = model;
        state = STATE_PLAYING;
        show();
    }

    public void onPause() {
        if (STATE_PLAYING.equals(state)) {
            state = STATE_PAUSED;
            show();
        }
    }

    public void resetPlayer() {
        playingModel = null;
        state = STATE_STOPPED;
        show();
    }

    public SuperPlayerModel getPlayingModel() {
        return playingModel;
    }

    public String getState() {
        return state;
    }

    private void show() {
        String source = "";
        if (playingModel != null) {
            if (!TextUtils.isEmpty(playingModel.url)) {
                source = playingModel.url;
            } else if (playingModel.videoId != null) {
                source = "fileId " + playingModel.videoId.fileId;
            }
        }
        textView.setText(state + (TextUtils.isEmpty(source) ? "" : ": " + source));
    }

    public interface OnSuperPlayerViewCallback {

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }
}
