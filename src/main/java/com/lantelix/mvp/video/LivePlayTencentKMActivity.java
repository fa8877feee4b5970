/*
 * Shows a live stream of an opening ceremony once its scheduled start has passed. On create it
 * asks the presenter for the start details, and onSuccess turns the start time into whole seconds
 * remaining. If the start has passed it builds a TXLivePlayer on the decoded RTMP URL at once;
 * otherwise it schedules a one-second countdown. When the countdown reaches zero it asks the
 * presenter again, so playback only begins from a fresh server answer. The player and its view
 * stay null until then, and the click handler and onDestroy check for that before using them.
 */
package com.lantelix.mvp.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberio.trtc.utils.TimeUtil;
import com.lantelix.R;
import com.lantelix.base.BaseActivity;
import com.lantelix.bean.StartExhiBean;
import com.lantelix.http.base.BaseOperation;
import com.lantelix.mvp.live.view.LivePresenter;
import com.lantelix.mvp.live.view.LiveView;
import com.lantelix.utils.LogUtil;
import com.lantelix.utils.TimeGMTUtile;
import com.lantelix.utils.URLEncodeing;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 开幕视频直播
 * LivePlayTencentKMActivity
 */
public class LivePlayTencentKMActivity extends BaseActivity implements LiveView.View {
    /**
     * Toggles full screen; its click handler does nothing until initPlayer has made mLivePlayer.
     */
    @BindView(R.id.tv_big)
    ImageView tvBig;
    /**
     * Looked up only in initPlayer, so it stays null while the countdown runs.
     */
    private TXCloudVideoView videoView;
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.scroll_tv)
    ScrollView llTv;
    /**
     * Screen size in pixels, read again on every full-screen toggle.
     */
    private int height, width;
    private LiveView.Presenter mPresenter;
    private TextView tv2;
    @BindView(R.id.topTitle)
    TextView topTitle;
    /**
     * Set in onSuccess from the start details after URL-decoding, and read by initPlayer.
     */
    private String rtmpUrl;
    /**
     * Created only once the start time has passed; null before that.
     */
    private TXLivePlayer mLivePlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_tencent1);
        ButterKnife.bind(this);
        //不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Permissions are only requested here; nothing below waits for the answer, so the start
        // request and countdown go ahead either way.
        checkPermission();
        initTitle();
        // Sends the first start-details request, whose answer arrives in onSuccess or onFail.
        initView();
    }

    private void initTitle() {
        topTitle.setText(getResources().getString(R.string.openingCeremony));
    }


    /**
     * Runs only on API 23 and up. It gathers whichever of camera and storage write is not granted
     * and asks for them in one request with code 100, or asks nothing when both are granted.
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

    private void initView() {

        mPresenter = new LivePresenter(LivePlayTencentKMActivity.this, this);
        mPresenter.startexhi();
        tv2 = findViewById(R.id.tv_2);

    }


    /**
     * Binds the player to the video view and starts live RTMP playback of rtmpUrl. The listener's
     * only action is a wait message to the viewer on event 2006; network status is ignored.
     */
    private void initPlayer() {
        videoView = findViewById(R.id.video_view);
        // 创建 player 对象
        mLivePlayer = new TXLivePlayer(this);
        // 关键 player 对象与界面 view
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setRenderMode(1);
        mLivePlayer.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if(event==2006){
                    showMessage("主播暂时离开，请稍等");
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }


    Timer timer = new Timer();
    /**
     * One countdown tick, run on the timer thread every second: it lowers time, then checks it on
     * the UI thread. Once time is zero or below, it cancels the scheduled task and asks for the
     * start details again, so a start that was moved is caught by the new answer. Example: time 3
     * ticks to 2, 1 and 0 at one, two and three seconds, and then the request goes out. The cancel
     * reads the field, so it stops whichever task is scheduled at that moment.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            time--;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("===task===" + time);

                    if (time == 0 || time < 0) {
                        task.cancel();
                        mPresenter.startexhi();
                    }
                }
            });
        }
    };

    /**
     * Whole seconds left until the start; zero or negative means it has already started.
     */
    private long time;

    /**
     * Only the start-details answer is handled; other operations are ignored.
     */
    @Override
    public void onSuccess(BaseOperation baseOperation, Object data) {
        if (baseOperation.equals(BaseOperation.STARTEXHI)) {
            StartExhiBean startExhiBean = (StartExhiBean) data;
            String timeZone = TimeGMTUtile.getGmt();
            String date = TimeGMTUtile.stampToDate(startExhiBean.getDetail().getStarttime(), timeZone);
            long serverTimeLong = TimeUtil.getLongTime(date);  //开启时间线
            long nowTimeLong = TimeUtil.getTime();//当前准确时间
            // Integer division truncates toward zero, so 90,500 ms ahead gives 90, and anything
            // within one second either side gives 0, which plays at once.
            time = (serverTimeLong - nowTimeLong) / 1000;
            LogUtil.e("====time====" + time);
            rtmpUrl = startExhiBean.getDetail().getUrl();
            rtmpUrl= URLEncodeing.toURLDecoder(rtmpUrl);
            LogUtil.e("====rtmpUrl====" + rtmpUrl);

            if (time <= 0) {
                // Stops any countdown still scheduled so it cannot send another request once
                // playback has begun.
                task.cancel();
                initPlayer();
            } else {
                // A TimerTask can be scheduled only once, so each countdown, also one after a
                // postponed start, runs the tick in a new task.
                final TimerTask countdown = task;
                task = new TimerTask() {
                    @Override
                    public void run() {
                        countdown.run();
                    }
                };
                // First tick one second from now, then every second.
                timer.schedule(task, 1000, 1000);
            }

            // The four spaces indent the first line of the description text.
            tv2.setText("    " + startExhiBean.getDetail().getContent());
        }


    }

    /**
     * Only logs, so after a failed request neither the countdown nor the player starts.
     */
    @Override
    public void onFail(BaseOperation baseOperation, String msg) {
        LogUtil.e("====onfail====" + msg);

    }

    /**
     * 0 means the normal portrait layout, 1 means full screen.
     */
    private int videoTag = 0;

    @OnClick({R.id.tv_big, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_big:
                // Full screen hides the text and title bar and turns the picture to landscape.
                // Screen width and height, in pixels, are swapped into the view's height and width
                // to fit the rotated picture.
                if (mLivePlayer == null) {
                    break;
                }
                if (videoTag == 0) {
                    llTv.setVisibility(View.GONE);
                    layoutTitle.setVisibility(View.GONE);
                    //横屏
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
                    tvBig.setImageResource(R.mipmap.icon_video_small);
                    Display display = getWindowManager().getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    width = outSize.x;
                    height = outSize.y;
                    // For example, a 1080 by 2340 pixel screen gives a view 2340 wide and 1080
                    // tall.
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    layoutParams.height = width;
                    layoutParams.width = height;
                    videoView.setLayoutParams(layoutParams);
                    videoTag = 1;
                } else {
                    llTv.setVisibility(View.VISIBLE);
                    layoutTitle.setVisibility(View.VISIBLE);
                    //正常
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                    tvBig.setImageResource(R.mipmap.icon_video_big);
                    Display display = getWindowManager().getDefaultDisplay();
                    Point outSize = new Point();
                    display.getSize(outSize);
                    width = outSize.x;
                    height = outSize.y;
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    // Returns to a fixed height of 200 dp converted to pixels by the screen
                    // density, e.g. 600 px at density 3, at full screen width.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                    layoutParams.width= width;
                    videoView.setLayoutParams(layoutParams);
                    videoTag = 0;
                }
                break;
        }
    }

    /**
     * Tears down the player and view only if they were built. It then cancels the timer so no
     * pending tick sends a request after the page is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁 player 对象
        if(mLivePlayer!=null){
            mLivePlayer.stopPlay(true);
        }
        if(videoView !=null){
            videoView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }

    }
}
