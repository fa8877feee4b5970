/*
 * Plays a cloud on-demand video in a SuperPlayerView, identified by a file ID passed in the "url"
 * extra. On create it keeps the screen on, asks for camera and storage permissions, and links the
 * view and its callbacks. It then builds a model from the file ID and starts playback. The player
 * callbacks do nothing, and the player is paused and reset in finish and reset again in onDestroy.
 */
package com.lantelix.mvp.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerVideoId;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 腾讯视频播放
 * VideoPlayTencentActivity
 */
public class VideoPlayTencentActivity extends BaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback {

    SuperPlayerView mSuperPlayerView;
    /**
     * Replaced in initView by the extra, which is null when the intent has none.
     */
    private String fileID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_tencent);

        //不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkPermission();
        initTitle();
        initView();
        // Must follow initView, which sets the file ID and the view this call uses.
        playVideo();
    }

    private void initView() {
        fileID = getIntent().getStringExtra("url");
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);

        mSuperPlayerView.setPlayerViewCallback(this);

    }


    private void initTitle() {

    }

    /**
     * Runs only on API 23 and up, asking in one request with code 100 for whichever of camera and
     * storage write is not granted. Nothing waits for the answer.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //摄像头权限、读取数据权限，没有则去请求
            List<String> reqPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (reqPermissions.size() != 0) {
                ActivityCompat.requestPermissions(this, reqPermissions.toArray(new String[0]), 100);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getExtras() != null && !TextUtils.isEmpty(data.getExtras().getString("result"))) {
                data.getExtras().getString("result");
            }
        }
    }

    private void playVideo() {
        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = 0; // Tencent Cloud VOD app id
        model.videoId = new SuperPlayerVideoId();
        // The video is chosen by this file ID alone, taken from the "url" extra.
        model.videoId.fileId = fileID;

        mSuperPlayerView.playWithModel(model);
    }


    /**
     * Full-screen and floating-window events are left to the player view; the page takes no action
     * on them.
     */
    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }


    @Override
    public void finish() {
        // Pauses and resets after the base finish. The page is torn down later, so the view can
        // still be used here.
        super.finish();
        mSuperPlayerView.onPause();
        mSuperPlayerView.resetPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // also when the page goes without finish(), e.g. recreated by the system
        mSuperPlayerView.resetPlayer();
    }
}
