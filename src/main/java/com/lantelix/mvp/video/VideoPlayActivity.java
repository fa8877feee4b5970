/*
 * Plays a video from the "url" extra in a standard player with a normal screen layout and an empty
 * title. The back key goes to the player first, and every playing video is released when the page
 * is paused.
 */
package com.lantelix.mvp.video;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayActivity extends BaseActivity {


    JCVideoPlayerStandard videoplayer;
    TextView topTitle;

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        // Only wires the back button's click here; the fields are filled by findViewById below.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        videoplayer = findViewById(R.id.videoplayer);
        topTitle = findViewById(R.id.topTitle);
        url = getIntent().getStringExtra("url");



        videoplayer.setUp(url
                , JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");


    }

    @Override
    public void onBackPressed() {
        // True when the player used the key itself, for example to leave full screen, so the page
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
