/*
 * Plays the opening ceremony recording. onCreate asks the presenter for startexhi, and when
 * onSuccess gets that reply it decodes the url and hands it to the player view. Other successful
 * operations are ignored, and failures are only logged, which leaves the player empty. finish
 * pauses and resets the player.
 */
package com.lantelix.mvp.video;

import android.os.Bundle;
import android.view.WindowManager;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.StartExhiBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.live.view.LivePresenter;
import com.lantelix.mvp.live.view.LiveView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.URLEncodeing;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * 开幕视频回放
 * Asks for the opening ceremony, then plays its recording from the decoded url.
 */
public class VideoPlayTencentKMActivity extends BaseActivity implements LiveView.View {

    SuperPlayerView mSuperPlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_tencent);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSuperPlayerView = findViewById(R.id.superVodPlayerView);
        // The presenter is not kept in a field; its reply is expected through this activity's
        // LiveView.View methods.
        new LivePresenter(this, this).startexhi();
    }

    @Override
    public void onSuccess(BaseOperation operation, Object data) {
        if (operation.equals(BaseOperation.STARTEXHI)) {
            StartExhiBean startExhiBean = (StartExhiBean) data;
            SuperPlayerModel model = new SuperPlayerModel();
            // The reply's url arrives encoded and is decoded before it is played.
            model.url = URLEncodeing.toURLDecoder(startExhiBean.getDetail().getUrl());
            mSuperPlayerView.playWithModel(model);
        }
    }

    @Override
    public void onFail(BaseOperation operation, String msg) {
        LogUtil.e("====onfail====" + msg);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs inside finish, so the player stops on every path that closes the activity
        // through finish.
        mSuperPlayerView.onPause();
        mSuperPlayerView.resetPlayer();
    }
}
