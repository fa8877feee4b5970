/*
 * Plays a live stream in a video view and reports to the server when this user starts and stops
 * watching. onCreate reads roomid and url from the "data" extra, starts playback and sends
 * playaddr with "1". onDestroy stops playback and sends "0" for the same room and user. Presenter
 * replies are only logged. When the extra cannot be parsed, the screen shows an error toast and
 * closes without reporting.
 */
package com.lantelix.mvp.live;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.live.view.LivePresenter;
import com.lantelix.mvp.live.view.LiveView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.ShareUtils;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches a live broadcast. The "data" extra is the room's detail JSON with its roomid and
 * stream url; the viewer is reported to the room on open and on leaving.
 */
public class KLiveActivity extends BaseActivity implements LiveView.View {

    private LiveView.Presenter mPresenter;
    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView videoView;
    private String roomid;
    private String userBh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_klive);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPresenter = new LivePresenter(this, this);
        // Read once, so the enter and leave reports both name the same user.
        userBh = ShareUtils.getString(this, "userBh", "");
        videoView = findViewById(R.id.video_view);
        try {
            JSONObject detail = new JSONObject(getIntent().getStringExtra("data"));
            roomid = detail.getString("roomid");
            String url = detail.getString("url");
            mLivePlayer = new TXLivePlayer(this);
            mLivePlayer.setPlayerView(videoView);
            // A url that begins with "rtmp" is played as RTMP and any other as FLV, for example an
            // http address ending in ".flv".
            mLivePlayer.startPlay(url, url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
            mPresenter.playaddr(userBh, roomid, "1");
        } catch (JSONException e) {
            LogUtil.e("---klive data---" + e);
            showMessage(getResources().getString(R.string.LiveBroadcastAbnormal));
            // If parsing fails, mLivePlayer is still null here, and onDestroy relies on that to
            // skip the leave report.
            finish();
        }
    }

    @Override
    public void onSuccess(BaseOperation operation, Object object) {
        LogUtil.e("---klive---" + operation);
    }

    @Override
    public void onFail(BaseOperation operation, String msg) {
        LogUtil.e("---klive---" + operation + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLivePlayer is non-null only when parsing succeeded, so "0" is sent only for a room that
        // was sent "1".
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mPresenter.playaddr(userBh, roomid, "0");
        }
        // Runs even when parsing failed, because videoView was found before the try block.
        videoView.onDestroy();
    }
}
