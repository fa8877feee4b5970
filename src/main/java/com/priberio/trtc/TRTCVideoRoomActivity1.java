/*
 * Runs a video room screen on the TRTC SDK. It reads room, user and role from the launching
 * intent, builds the SDK parameters, enters the room, and draws local and remote video into one
 * shared layout. onCreate must set up the SDK managers before the views, and the views before
 * entering, because each step uses objects the step before it created. SDK callbacks then update
 * the layout, while a one-second timer counts down to the room's end time, checks media volume
 * and, for the exhibitor role, closes the room at zero. Leaving stops the preview, posts an exit
 * notice over HTTP and exits the SDK room.
 */
package com.priberio.trtc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.priberio.trtc.customcapture.TestRenderVideoFrame;
import com.priberio.trtc.customcapture.TestSendCustomData;
import com.priberio.trtc.sdkadapter.ConfigHelper;
import com.priberio.trtc.sdkadapter.TRTCCloudManager;
import com.priberio.trtc.sdkadapter.TRTCCloudManagerListener;
import com.priberio.trtc.sdkadapter.beauty.TRTCBeautyKit;
import com.priberio.trtc.sdkadapter.bgm.TRTCBgmManager;
import com.priberio.trtc.sdkadapter.cdn.CdnPlayManager;
import com.priberio.trtc.sdkadapter.feature.AudioConfig;
import com.priberio.trtc.sdkadapter.feature.PkConfig;
import com.priberio.trtc.sdkadapter.feature.VideoConfig;
import com.priberio.trtc.sdkadapter.remoteuser.RemoteUserConfigHelper;
import com.priberio.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager;
import com.priberio.trtc.utils.LanguageUtil;
import com.priberio.trtc.utils.ShareUtils;
import com.priberio.trtc.utils.TimeUtil;
import com.priberio.trtc.utils.TrtcLanguageUtil;
import com.priberio.trtc.widget.bgm.BgmSettingFragmentDialog;
import com.priberio.trtc.widget.cdnplay.CdnPlayerSettingFragmentDialog;
import com.priberio.trtc.widget.feature.FeatureSettingFragmentDialog;
import com.priberio.trtc.widget.remoteuser.RemoteUserManagerFragmentDialog;
import com.priberio.trtc.widget.videolayout.TRTCVideoLayoutManager;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 实时音视频房间页面
 *
 * <p>
 * 房间外观 UI 展示，用于管理本地视频的开启的关闭，并展示其他主播的视频画面
 */
public class TRTCVideoRoomActivity1 extends AppCompatActivity implements View.OnClickListener,
        TRTCCloudManagerListener, TRTCCloudManager.IView, TRTCRemoteUserManager.IView,
        ITXLivePlayListener {

    private static final String TAG = "TRTCVideoRoomActivity";

    /**
     * Intent extra keys read in onCreate. KEY_ROOM_ID must hold a decimal string, because it is
     * parsed to an int. Scene, app id and role are int extras, and the capture, receive and
     * hand-free options are boolean extras.
     */
    public static final String KEY_APP_SCENE            = "app_scene";
    public static final String KEY_SDK_APP_ID           = "sdk_app_id";
    public static final String KEY_ROOM_ID              = "room_id";
    public static final String KEY_ROOM_NAME            = "roomname";
    public static final String KEY_USER_ID              = "user_id";
    public static final String KEY_USER_NAME            = "username";
    public static final String KEY_USER_SIG             = "user_sig";
    public static final String KEY_ROLE                 = "role";
    public static final String KEY_CUSTOM_CAPTURE       = "custom_capture";
    public static final String KEY_RECEIVED_VIDEO       = "auto_received_video";
    public static final String KEY_RECEIVED_AUDIO       = "auto_received_audio";
    public static final String KEY_AUDIO_VOLUMETYOE     = "auto_audio_volumeType";
    public static final String KEY_AUDIO_HANDFREEMODE   = "HandFreeMode";
    public static final String KEY_VIDEO_FILE_PATH      = "file_path";

    private String lx = "";
    private String roomname="";
    /**
     * Parsed from the room id extra; it is also the SDK room id and the roomid field of the exit
     * request.
     */
    private int    roomid=0;
    /**
     * Filled from the "ubh" and "exhiid" intent extras in initViews and sent in the exit request
     * body.
     */
    private String ubh;
    private String exhiid;
    private String etime;
    private String userid="";
    private String username="";

    /**
     * Built once in onCreate. Its userId marks the local tiles in the layout, and its role decides
     * whether enterRoom publishes camera and microphone.
     */
    private TRTCCloudDef.TRTCParams           mTRTCParams;
    private TRTCCloud                         mTRTCCloud;
    private TRTCCloudManager                  mTRTCCloudManager;
    private TRTCRemoteUserManager             mTRTCRemoteUserManager;
    private TRTCBgmManager                    mBgmManager;
    private TRTCVideoLayoutManager            mTRTCVideoLayout;

    private ImageView                         mIvEnableAudio;
    private ImageView                         mIvSwitchCamera;

    //禁用和启用的
    private ImageView imgClose;
    private ImageView imgSwitch;
    private TextView tvCamera;
    private TextView tvMic;
    /**
     * sxtzt is "1" while the camera preview runs and "0" after the user stops it; mkfzt tracks the
     * microphone the same way. Both start at "1", and onClick flips them.
     */
    private String sxtzt="1";
    private String mkfzt="1";
    //结束房间时间
    private long  inteTime;
    private TextView                          mTvRoomId;
    private TextView                          mTvRoomTimer;
    private FeatureSettingFragmentDialog      mFeatureSettingFragmentDialog;
    private CdnPlayerSettingFragmentDialog    mCdnPlayerSettingFragmentDialog;
    private BgmSettingFragmentDialog          mBgmSettingFragmentDialog;
    private RemoteUserManagerFragmentDialog   mRemoteUserManagerFragmentDialog;

    private TestSendCustomData                mCustomCapture;
    private TestRenderVideoFrame              mCustomRender;

    // UI elements
    private Group                             mRoleAudienceGroup;

    private TXCloudVideoView                  mCdnPlayView;
    private Group                             mCdnPlayViewGroup;
    private CdnPlayManager                    mCdnPlayManager;
    private Button                            mSwitchCdnBtn;
    private ProgressDialog                    mLoadingDialog;
    private Handler                           mMainHandler;
    /**
     * Dismisses the switching dialog when neither onEnterRoom nor a play event has done so within
     * the delay that showLoading posts.
     */
    private Runnable                          mLoadingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
        }
    };

    private int  mAppScene;
    private int  mLogLevel = 0;
    /**
     * isCdnPlay is true while the CDN player replaces the room layout. isNeedSwitchCdn is set when
     * the room is left for CDN and is consumed by onExitRoom.
     */
    private boolean isCdnPlay = false;
    private boolean  isNeedSwitchCdn = false;
    /**
     * Last remote user whose video became available. The CDN play URL is built from it and the
     * room id, and it stays empty until some remote video arrives.
     */
    private String   mMainUserId = "";

    private boolean  mIsCustomCaptureAndRender = false;
    private boolean  mReceivedVideo = true;
    private boolean  mReceivedAudio = true;
    private String   mVideoFilePath;
    private int      mVolumeType = 0;
    private boolean  mIsAudioHandFreeMode = true;
    /**
     * The timer's own thread runs task. It is cancelled when the countdown ends and in finish.
     */
    Timer timer=new Timer();
    /**
     * Seconds left until the end time. initViews sets it from inteTime minus now; integer division
     * by 1000 drops any partial second.
     */
    private long reclen=0;
    TimerTask task=new TimerTask() {
        public void run() {
            // The decrement runs on the timer thread, and all UI work is posted to the main
            // thread, where reclen is read.
            reclen--;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Volume is rechecked whenever the count is a multiple of 10, so about every
                    // ten seconds. Java's remainder is also 0 for negative multiples, so checks go
                    // on past zero.
                    if(reclen%10==0){
                    getVoice();}
                    // Only the role saved in preferences as the exhibitor string gets the visible
                    // countdown and the automatic close. Other roles have the timer hidden but
                    // still get the volume checks.
                    if("参展商".equals(ShareUtils.getString(TRTCVideoRoomActivity1.this,"role",""))) {
                        mTvRoomTimer.setVisibility(View.VISIBLE);
                        // timeParse takes milliseconds, so 125 seconds is passed as 125000.
                        mTvRoomTimer.setText(TimeUtil.timeParse(reclen * 1000));
                        // 5 * 60 = 300 seconds left. The test is exact equality, so a room opened
                        // with fewer than 300 seconds left never shows this toast.
                        if (reclen == 5 * 60) {
                            Toast.makeText(TRTCVideoRoomActivity1.this, getResources().getString(R.string.meetingend5), Toast.LENGTH_SHORT).show();
                        }
                        if(reclen==30){
                            Toast.makeText(TRTCVideoRoomActivity1.this, getResources().getString(R.string.meetingend30), Toast.LENGTH_SHORT).show();
                        }
                        // reclen is below 0 when the room opened after etime or a tick ran late. A
                        // room without etime (inteTime 0) stays open, and the exit runs once.
                        if(reclen<=0 && inteTime>0 && !isFinishing()){
                            LogUtils.e("=======recent==0=====");
                            timer.cancel();
                            exitRoom();
                            finish();
                        }
                    }else{
                        mTvRoomTimer.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(R.style.BeautyTheme);
        Intent intent = getIntent();
        // Defaults when an extra is missing: video-call scene, app id 0, anchor role.
        mAppScene      = intent.getIntExtra(KEY_APP_SCENE, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        int trtcAppId  = intent.getIntExtra(KEY_SDK_APP_ID, 0);
        roomname  = intent.getStringExtra(KEY_ROOM_NAME);
        // A missing or non-numeric room id extra makes parseInt throw, and onCreate fails.
        roomid  = Integer.parseInt(intent.getStringExtra(KEY_ROOM_ID));
        userid  = intent.getStringExtra(KEY_USER_ID);
        username  = intent.getStringExtra(KEY_USER_NAME);
        String userSig = intent.getStringExtra(KEY_USER_SIG);
        int role       = intent.getIntExtra(KEY_ROLE, TRTCCloudDef.TRTCRoleAnchor);

        mIsCustomCaptureAndRender = intent.getBooleanExtra(KEY_CUSTOM_CAPTURE, false);
        mReceivedVideo = intent.getBooleanExtra(KEY_RECEIVED_VIDEO, true);
        mReceivedAudio = intent.getBooleanExtra(KEY_RECEIVED_AUDIO, true);
        mVolumeType = intent.getIntExtra(KEY_AUDIO_VOLUMETYOE, 0);
        mIsAudioHandFreeMode = intent.getBooleanExtra(KEY_AUDIO_HANDFREEMODE, true);
        // Sets the mix flag in the shared config singleton before the managers below are created.
        ConfigHelper.getInstance().getVideoConfig().setCurIsMix(true);
          /*
         * TRTCParams: TRTC SDK 的相关参数，包括 sdkAppId、userId 和 userSig 等
         */
        mTRTCParams = new TRTCCloudDef.TRTCParams(trtcAppId, userid, userSig, roomid, "", "");
        mTRTCParams.role = role;
        /*
         * 保持屏幕常亮，无标题栏全屏显示
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is why the window setup sits
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.trtc_activity_video_room1);

        // Order matters: initViews hands mTRTCCloudManager and the other managers to dialogs, and
        // enterRoom uses mTRTCVideoLayout, which initViews finds.
        initTRTCSDK();
        initViews();
        // Custom capture objects must exist before enterRoom, because startLocalPreview starts
        // them.
        if (mIsCustomCaptureAndRender) {
            initCustomCapture();
        }
        enterRoom();
        // Immediate volume check; the timer repeats it every ten seconds.
        getVoice();
    }
    //检查媒体音量，过低时提示
    private void getVoice(){
        // Only the music stream drives the warnings; the voice-call stream is only logged.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int maxVoiceVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        LogUtils.e("====通话音量====" +maxVoiceVolume+"=="+streamMaxVolume);
        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int musicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtils.e("====媒体音量====" + musicVolume+"=="+maxMusicVolume);
        // Example: music volume 0 asks to turn the volume on, 1 or 2 warns that it is too low, and
        // 3 or more shows nothing.
        if(musicVolume==0){
            Toast.makeText(this, "请开启音量\nPlease turn on the volume", Toast.LENGTH_LONG).show();
        }else if(musicVolume>0&&musicVolume<=2){
            Toast.makeText(this, "当前音量过低\nThe current volume is too low", Toast.LENGTH_LONG).show();
        }
    }

    private void initCustomCapture() {
        // The capture object takes video from the file path given in the intent, and the renderer
        // targets the local user's big stream.
        mVideoFilePath = getIntent().getStringExtra(KEY_VIDEO_FILE_PATH);
        mCustomCapture = new TestSendCustomData(this, mVideoFilePath, true);
        mCustomRender = new TestRenderVideoFrame(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    private void enterRoom() {
        // Both configs are shared singletons, so the flags set here stay visible to any code that
        // reads ConfigHelper after entering.
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        // Applied again here because toggleCdnPlay also calls enterRoom when it switches back from
        // CDN.
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        // Anchors start the camera preview and microphone and mark both as enabled before
        // entering. Every other role enters with video, audio and publishing off and only watches.
        if (mTRTCParams.role == TRTCCloudDef.TRTCRoleAnchor) {
            startLocalPreview();
            ImageView mSwitchCameraBtn = findViewById(R.id.trtc_iv_camera);
            mSwitchCameraBtn.setImageResource(R.drawable.trtc_ic_camera_back);
            videoConfig.setEnableVideo(true);
            videoConfig.setPublishVideo(true);

            mTRTCCloudManager.startLocalAudio();
            ImageView mEnableAudio = findViewById(R.id.trtc_iv_mic);
            mEnableAudio.setImageResource(R.drawable.mic_enable);
            audioConfig.setEnableAudio(true);
        } else {
            videoConfig.setEnableVideo(false);
            audioConfig.setEnableAudio(false);
            videoConfig.setPublishVideo(false);
        }
        // Ear monitoring follows whatever the stored audio config holds.
        mTRTCCloudManager.enableEarMonitoring(audioConfig.isEnableEarMonitoring());
        // Entering is asynchronous; the result arrives in onEnterRoom.
        mTRTCCloudManager.enterRoom();
    }

    private void exitRoom() {
        // Preview is stopped first, which also recycles the local tile.
        stopLocalPreview();
        // The HTTP notice runs on its own thread, so the SDK exit below does not wait for it.
        exitroomapi(userid,roomid);
        ConfigHelper.getInstance().getAudioConfig().setRecording(false);
        mTRTCCloudManager.exitRoom();
        SharedPreferences sp = getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);
        // commit writes "2" under notice_tag synchronously before returning, unlike apply.
        sp.edit().putString("notice_tag", "2").commit();
    }

    private void initViews() {
        ubh=getIntent().getStringExtra("ubh");
        exhiid=getIntent().getStringExtra("exhiid");
        mIvSwitchCamera = findViewById(R.id.trtc_iv_camera);
        mIvSwitchCamera.setOnClickListener(this);

        mIvEnableAudio = findViewById(R.id.trtc_iv_mic);
        mIvEnableAudio.setOnClickListener(this);

        tvCamera = findViewById(R.id.tv_camera);
        tvMic = findViewById(R.id.tv_mic);
        tvCamera.setText("");
        tvMic.setText("");

        findViewById(R.id.trtc_ib_back).setOnClickListener(this);

        mTvRoomId = findViewById(R.id.trtc_tv_room_id);
        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(this);
        imgSwitch = findViewById(R.id.img_switch);
        // The switch icon flips between front and back camera; onClick hides it while the camera
        // is off.
        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTRTCCloudManager.switchCamera();
            }
        });
        // The title shows the room name when it is non-empty and the numeric room id otherwise.
        if(roomname!=null&&!roomname.isEmpty()){
            mTvRoomId.setText(roomname);
        }else{
            mTvRoomId.setText(String.valueOf(mTRTCParams.roomId));
        }

        etime = getIntent().getStringExtra("etime");
        inteTime = TimeUtil.getLongTime(etime);
        mTvRoomTimer = findViewById(R.id.trtc_tv_room_time);
        // Example: an end time 1,800,400 ms away gives reclen 1800 (30 minutes); the first tick,
        // one second later, shows 1799.
        long time = inteTime-TimeUtil.getTime();
        LogUtils.e("-----time时间戳----"+time);
        reclen= time/1000;
        // A TimerTask can be scheduled only once, so initViews must run once per activity.
        timer.schedule(task,1000,1000);
        mCdnPlayView = findViewById(R.id.trtc_cdn_play_view);
        mSwitchCdnBtn = findViewById(R.id.btn_switch_cdn);
        new TRTCBeautyKit(mTRTCCloud);
        mFeatureSettingFragmentDialog = new FeatureSettingFragmentDialog();
        mFeatureSettingFragmentDialog.setTRTCCloudManager(mTRTCCloudManager, mTRTCRemoteUserManager);
        mBgmSettingFragmentDialog = new BgmSettingFragmentDialog();
        mBgmSettingFragmentDialog.setTRTCBgmManager(mBgmManager);
        mRemoteUserManagerFragmentDialog = new RemoteUserManagerFragmentDialog();
        mRemoteUserManagerFragmentDialog.setTRTCRemoteUserManager(mTRTCRemoteUserManager);
        // Clears remote user settings held by the static helper, so state from earlier use does
        // not carry into this room.
        RemoteUserConfigHelper.getInstance().clear();

        mTRTCVideoLayout = findViewById(R.id.trtc_video_view_layout);
        // Lets the layout tell the local tiles from remote ones.
        mTRTCVideoLayout.setMySelfUserId(mTRTCParams.userId);

        mSwitchCdnBtn.setOnClickListener(this);

        mIvSwitchCamera.setImageResource(R.drawable.trtc_ic_camera_back);
        // The loading dialog cannot be cancelled by the user; only dismissLoading, called directly
        // or by the timeout, closes it.
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage("切换中");
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        // Created on the UI thread, so the handler posts to the main looper.
        mMainHandler = new Handler();
    }

    /**
     * 初始化 SDK 相关，推拉流相关
     */
    private void initTRTCSDK() {
        Log.e(TAG, "enter initTRTCSDK ");
        // The process-wide SDK instance; onDestroy releases it only in the live scene.
        mTRTCCloud = TRTCCloud.sharedInstance(this);

        // The manager reports SDK events back through this activity as both view and listener.
        mTRTCCloudManager = new TRTCCloudManager(this, mTRTCCloud, mTRTCParams, mAppScene);
        mTRTCCloudManager.setViewListener(this);
        mTRTCCloudManager.setTRTCListener(this);
        // Passes the custom capture choice and the auto-receive audio and video flags.
        mTRTCCloudManager.initTRTCManager(mIsCustomCaptureAndRender, mReceivedAudio, mReceivedVideo);
        mTRTCCloudManager.setSystemVolumeType(mVolumeType);
        mTRTCCloudManager.enableAudioHandFree(mIsAudioHandFreeMode);

        mTRTCRemoteUserManager = new TRTCRemoteUserManager(mTRTCCloud, this, mIsCustomCaptureAndRender);
        // Sets the local user as the mix user.
        mTRTCRemoteUserManager.setMixUserId(mTRTCParams.userId);

        mBgmManager = new TRTCBgmManager(mTRTCCloud, mTRTCParams);
    }


    @Override
    public void onClick(View view) {
        // The close and back buttons both open the exit confirmation. img_close is checked on its
        // own line and then falls through to the chain, where it matches nothing.
        int id = view.getId();
        if(id==R.id.img_close){
            showexitroomDialog();
        }
        if (id == R.id.trtc_ib_back) {
            showexitroomDialog();
        } else if (id == R.id.trtc_iv_camera) {
              // The camera toggle only stops or starts the local preview; the publishing flags in
              // the video config stay as enterRoom set them.
              if("1".equals(sxtzt)){
                  sxtzt="0";
                  stopLocalPreview();
                  imgSwitch.setVisibility(View.GONE);
                  ((ImageView) view).setImageResource(R.drawable.trtc_ic_camera_front);
                  tvCamera.setText("请开启摄像头");
              }else if("0".equals(sxtzt)){
                  sxtzt="1";
                  startLocalPreview();
                  imgSwitch.setVisibility(View.VISIBLE);
                  ((ImageView) view).setImageResource(R.drawable.trtc_ic_camera_back);
                  tvCamera.setText("");
              }
        } else if (id == R.id.trtc_iv_mic) {
            // The microphone toggle starts or stops local audio and swaps the icon and hint to
            // match.
            if(mkfzt.equals("0")){
                mkfzt="1";
                mTRTCCloudManager.startLocalAudio();
                ((ImageView) view).setImageResource(R.drawable.mic_enable);
                tvMic.setText("");
            }else{
                mkfzt="0";
                mTRTCCloudManager.stopLocalAudio();
                ((ImageView) view).setImageResource(R.drawable.mic_disable);
                tvMic.setText("请开启麦克风");
            }
        }else if (id == R.id.btn_switch_cdn) {
            toggleCdnPlay();
        }
    }
    private void exitroomapi(final String userid, final int roomid) {
        // Gson turns the parameter map into the JSON request body.
        final Gson gson = new Gson();
        // The request runs on a new thread because OkHttp's execute blocks, and Android does not
        // allow network calls on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // The body carries the room id, language and the ubh and exhiid fields, which
                    // are read when the thread runs. Gson leaves out null map values by default.
                    Map<String, String> map = new HashMap<>();
                    map.put("roomid", String.valueOf(roomid));
                    map.put("lang", TrtcLanguageUtil.getLang(TRTCVideoRoomActivity1.this));
                    map.put("ubh", ubh);
                    map.put("exhiid", exhiid);
                    String param = gson.toJson(map);
                    LogUtils.e("-----param退出房间----"+param);
                    RequestBody body = RequestBody.create(mediaType, param);
                    Request request = new Request
                            .Builder()
                            .url("https://www.expo-portal.example/api/api/exitroom")
                            .post(body)
                            .addHeader("exhiid", ShareUtils.getString(TRTCVideoRoomActivity1.this, "exhiid", ""))
                            .addHeader("ubh", ShareUtils.getString(TRTCVideoRoomActivity1.this, "userBh", ""))
                            .addHeader("lang", LanguageUtil.getLang(TRTCVideoRoomActivity1.this))
                            .addHeader("equipmentType", "android")
                            .build();
                    // Synchronous call on this background thread.
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    LogUtils.e("-----json退出房间----"+responseBody);
                    JSONObject jsonObject = null;
                    // The response is logged and parsed here; parse and network failures are only
                    // printed and never reach the activity.
                    try {
                        jsonObject = new JSONObject(responseBody);
                        String code = jsonObject.getString("code");
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        String detail = jsonObject.getString("detail");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    //退出房间提示
    protected void showexitroomDialog() {
            // Confirming exits the room and finishes the activity; cancelling leaves the room as
            // it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(TRTCVideoRoomActivity1.this);
            builder.setTitle("退出视频");
            builder.setMessage("您确定要退出视频对话吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Log.i(TAG, "即将退出视频对话");
                    exitRoom();
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
    }

    private void toggleCdnPlay() {
        // The CDN manager is created on the first toggle and reused afterwards.
        if (mCdnPlayManager == null) {
            mCdnPlayManager = new CdnPlayManager(mCdnPlayView, this);
        }
        // Going back from CDN: shows the room layout, stops the player and re-enters the room;
        // onEnterRoom clears the loading dialog.
        if (isCdnPlay) {
            showLoading();
            isCdnPlay = false;
            mTRTCVideoLayout.setVisibility(View.VISIBLE);
            mCdnPlayManager.stopPlay();
            enterRoom();
            mSwitchCdnBtn.setText("切换CDN播放");
        } else {
            // Going to CDN: only exits the room. The player starts in onExitRoom once the SDK
            // reports the exit, and only for the audience role; otherwise the loading dialog
            // closes by timeout.
            showLoading();
            exitRoom();
            isNeedSwitchCdn = true;
        }
    }

    private void showLoading() {
        Log.d(TAG, "showLoading");
        mLoadingDialog.show();
        // Removing the pending timeout first means repeated calls restart a single 6 s window (6 *
        // 1000 = 6000 ms).
        mMainHandler.removeCallbacks(mLoadingTimeoutRunnable);
        mMainHandler.postDelayed(mLoadingTimeoutRunnable, 6 * 1000);
    }

    private void dismissLoading() {
        Log.d(TAG, "dismissLoading");
        // The null and showing checks make a late timeout, after the dialog is already gone, do
        // nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void actuallyCdnPlay() {
        // The play URL comes from the room id and mMainUserId, which is still empty if no remote
        // video has appeared yet.
        isCdnPlay = true;
        mTRTCVideoLayout.setVisibility(View.GONE);
        mCdnPlayManager.initPlayUrl(mTRTCParams.roomId, mMainUserId);
        mCdnPlayManager.startPlay();
        mSwitchCdnBtn.setText("切换UDP播放");
    }


    private void showDialogFragment(DialogFragment dialog, String tag) {
        // Toggles a dialog: a visible one is dismissed with state loss allowed, so this also works
        // after state is saved; a hidden one is shown under the tag; null is ignored.
        if (dialog != null) {
            if (dialog.isVisible()) {
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialog.show(getSupportFragmentManager(), tag);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the room before tearing down the managers that exitRoom uses.
        exitRoom();
        mTRTCCloudManager.destroy();
        mTRTCRemoteUserManager.destroy();
        if (mCdnPlayManager != null) {
            mCdnPlayManager.destroy();
        }
        mBgmManager.destroy();
        // The shared SDK instance is released only in the live scene; other scenes keep it.
        if (mAppScene == TRTCCloudDef.TRTC_APP_SCENE_LIVE) {
            TRTCCloud.destroySharedInstance();
        }
        // Removes any pending timeout so it does not run after the activity is destroyed.
        mMainHandler.removeCallbacks(mLoadingTimeoutRunnable);
    }
    private void startLocalPreview() {
        // Takes a layout tile for the local big stream; this needs mTRTCVideoLayout from
        // initViews.
        TXCloudVideoView videoView = mTRTCVideoLayout.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        // The normal path gives the tile to the SDK preview. The custom path starts the file
        // capture and draws frames into a TextureView placed inside the tile.
        if (!mIsCustomCaptureAndRender) {
            mTRTCCloudManager.setLocalPreviewView(videoView);
            mTRTCCloudManager.startLocalPreview();
        } else {
            if (mCustomCapture != null) {
                mCustomCapture.start();
            }
            // The render listener is set even when mCustomRender is null; only the view setup is
            // guarded.
            mTRTCCloudManager.setLocalVideoRenderListener( mCustomRender);
            if (mCustomRender != null) {
                TextureView renderView = new TextureView(this);
                videoView.addVideoView(renderView);
                mCustomRender.start(renderView);
            }
        }
    }

    private void stopLocalPreview() {
        if (!mIsCustomCaptureAndRender) {
            mTRTCCloudManager.stopLocalPreview();
        } else {
            if (mCustomCapture != null) {
                mCustomCapture.stop();
            }
            if (mCustomRender != null) {
                mCustomRender.stop();
            }
        }
        // The local tile is recycled in both modes, so turning the camera off removes it from the
        // layout.
        mTRTCVideoLayout.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }

    private void startLinkMicLoading() {
        FrameLayout linkLoading = findViewById(R.id.trtc_fl_link_loading);
        linkLoading.setVisibility(View.VISIBLE);
        ImageView linkLoadingIcon = findViewById(R.id.trtc_iv_link_loading);
        linkLoadingIcon.setImageResource(R.drawable.trtc_linkmic_loading);
        // The cast assumes the loading resource is an animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) linkLoadingIcon.getDrawable();
        if (null != animationDrawable) {
            animationDrawable.start();
        }
    }

    private void stopLinkMicLoading() {
        FrameLayout linkLoading = findViewById(R.id.trtc_fl_link_loading);
        // Hides the overlay and stops the animation that startLinkMicLoading started.
        linkLoading.setVisibility(View.GONE);
        ImageView linkLoadingIcon = findViewById(R.id.trtc_iv_link_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) linkLoadingIcon.getDrawable();
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    /**
     * 视频显示逻辑管理
     */
    private void onVideoChange(String userId, int streamType, boolean isVideoAvailable) {
        // When video appears, an existing tile for this user and stream is reused; otherwise a new
        // one is allocated and handed to the remote user manager.
        if (isVideoAvailable) {
            TXCloudVideoView videoView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
            if (videoView == null) {
                videoView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
            }
            if (videoView != null) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, videoView);
            }
            // Whichever user's video appeared last becomes the CDN main user.
            if (!userId.equals(mMainUserId)) {
                mMainUserId = userId;
            }
        } else {
            // When video goes away, only sub-stream tiles are recycled. Big-stream tiles stay and
            // are marked off by updateVideoStatus below.
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            mTRTCVideoLayout.updateVideoStatus(userId, isVideoAvailable);
        }
        // The mix layout is recomputed after every availability change.
        mTRTCRemoteUserManager.updateCloudMixtureParams();
    }
    @Override
    public void onEnterRoom(long result) {
        dismissLoading();
        // A result of 0 or more is the time taken to enter in milliseconds; a negative value is a
        // failure, which exits the room but keeps the screen open.
        if (result >= 0) {
            Toast.makeText(this,  "加入房间成功，耗时 "+result+" 毫秒",
                    Toast.LENGTH_SHORT).show();
            mTRTCRemoteUserManager.updateCloudMixtureParams();
            mTRTCVideoLayout.switchMode();
        } else {
            Toast.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show();
            exitRoom();
        }
    }
    @Override
    public void onExitRoom(int reason) {
        LogUtils.e("------Activity1-----660");
        // Acts only when a CDN switch is pending and the user is audience; the flag is cleared
        // only in that branch.
        if(isNeedSwitchCdn){
            if(mTRTCParams.role == TRTCCloudDef.TRTCRoleAudience){
                actuallyCdnPlay();
                isNeedSwitchCdn = false;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the confirmation and returns false without calling super, so the
        // system does not finish the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showexitroomDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                // Any SDK error is shown, then the room is left and the screen closed.
                Toast.makeText(this, "onError: " + errorMsg + "[" + errorCode + "]", Toast.LENGTH_SHORT).show();
                exitRoom();
                finish();
    }

    @Override
    public void onUserEnter(String userId) {
        LogUtils.e("====用户进房间====");
    }

    @Override
    public void onUserExit(String userId, int reason) {
        // A leaving user is dropped from the manager, both of their tiles are recycled, and the
        // mix is recomputed.
        mTRTCRemoteUserManager.removeRemoteUser(userId);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mTRTCVideoLayout.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
        mTRTCRemoteUserManager.updateCloudMixtureParams();
        LogUtils.e("===用户出房间===");
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        LogUtils.e(userId+"===========0============"+available);
        // Camera availability maps to the big stream; sub-stream availability below maps to the
        // sub stream.
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.i(TAG, "onFirstVideoFrame: userId = " + userId + " streamType = " + streamType
                + " width = " + width + " height = " + height);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes,
                                  int totalVolume) {
        // Each entry updates the volume bar on that user's tile.
        for (int i = 0; i < userVolumes.size(); i++) {
            mTRTCVideoLayout.updateAudioVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {
    }

    /**
     * 跨房连麦信息回调
     */
    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        // Shared cross-room state; the loading overlay stops either way, and errCode 0 counts as
        // connected.
        PkConfig config = ConfigHelper.getInstance().getPkConfig();
        stopLinkMicLoading();
        if (errCode == 0) {
            config.setConnected(true);
            Toast.makeText(this, "跨房连麦成功", Toast.LENGTH_LONG).show();
        } else {
            config.setConnected(false);
            Toast.makeText(this, "跨房连麦失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        PkConfig config = ConfigHelper.getInstance().getPkConfig();
        // The state is reset on any disconnect, whatever the error code.
        config.reset();
    }

    /**
     * 网络质量回调
     *
     * @param localQuality  当前用户的网络信息
     * @param remoteQuality 其他用户的网络信息列表
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality,
                                 ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        // Local quality is applied first, then each remote entry to its own tile.
        mTRTCVideoLayout.updateNetworkQuality(localQuality.userId, localQuality.quality);
        for (TRTCCloudDef.TRTCQuality trtcQuality : remoteQuality) {
            mTRTCVideoLayout.updateNetworkQuality(trtcQuality.userId, trtcQuality.quality);
        }
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        Toast.makeText(this, "effect id = " + effectId + " 播放结束 code = " + code, Toast.LENGTH_SHORT).show();
        // The dialog is told the effect finished even when it was never shown.
        mBgmSettingFragmentDialog.onAudioEffectFinished(effectId, code);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        // Null or empty payloads are ignored. UTF-8 is a charset Java always supports, so the
        // empty-string fallback exists only to satisfy the checked exception.
        if (message != null && message.length > 0) {
            String sb = null;
            try {
                sb = new String(message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sb = "";
            }
            ToastUtils.showLong("收到" + userId + "的消息：" + sb);
        }
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {
        // SEI payloads are handled exactly like custom command messages.
        if (message != null && message.length > 0) {
            String sb = null;
            try {
                sb = new String(message, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sb = "";
            }
            ToastUtils.showLong("收到" + userId + "的消息：" + sb);
        }
    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean enable) {
        // Shows or hides the volume bars on every tile to match whether volume evaluation is on.
        if (enable) {
            mTRTCVideoLayout.showAllAudioVolumeProgressBar();
        } else {
            mTRTCVideoLayout.hideAllAudioVolumeProgressBar();
        }
    }

    @Override
    public void onStartLinkMic() {
        startLinkMicLoading();
    }

    @Override
    public void onMuteLocalVideo(boolean mute) {
        // Muted means video is off, so the status is the negation of mute.
        mTRTCVideoLayout.updateVideoStatus(mTRTCParams.userId, !mute);
    }

    @Override
    public void onMuteLocalAudio(boolean mute) {
        mIvEnableAudio.setImageResource(mute ? R.drawable.mic_disable : R.drawable.mic_enable);
    }

    @Override
    public void onSnapshotLocalView(Bitmap bitmap) {
        showSnapshotImage(bitmap);
    }

    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        // Same find-or-allocate lookup as onVideoChange, used when the remote user manager asks
        // for a view.
        TXCloudVideoView videoView = mTRTCVideoLayout.findCloudViewView(userId, streamType);
        if (videoView == null) {
            videoView = mTRTCVideoLayout.allocCloudVideoView(userId, streamType);
        }
        return videoView;
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean userStatus) {
        mTRTCVideoLayout.updateVideoStatus(userId, userStatus);
    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {
        showSnapshotImage(bitmap);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Play start and any negative event dismiss the loading dialog. Event 2012 only shows the
        // UTF-8 text stored under EVT_GET_MSG; an empty or missing payload shows an empty toast.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            dismissLoading();
            ToastUtils.showLong("播放成功：" + event);
        } else if (event == 2012) {
            if (param != null) {
                byte[] eventMsgBytes = param.getByteArray(TXLiveConstants.EVT_GET_MSG);
                String eventMsg = "";
                if (eventMsgBytes != null && eventMsgBytes.length > 0) {
                    try {
                        eventMsg = new String(eventMsgBytes, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ToastUtils.showLong(eventMsg);
            }
        } else if (event < 0) {
            dismissLoading();
            ToastUtils.showLong("播放失败：" + event);
        }
    }

    private void showSnapshotImage(final Bitmap bmp) {
        // Posts to the UI thread, so the dialog is built there whichever thread delivers the
        // snapshot.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bmp == null) {
                    ToastUtils.showLong("截图失败");
                } else {
                    ImageView imageView = new ImageView(TRTCVideoRoomActivity1.this);
                    imageView.setImageBitmap(bmp);
                    AlertDialog dialog = new AlertDialog.Builder(TRTCVideoRoomActivity1.this)
                            .setView(imageView)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    // The positive button exists only after show, so the dialog is shown before
                    // its layout params are changed to center it.
                    dialog.show();
                    Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
                    layoutParams.gravity = Gravity.CENTER;
                    positiveBtn.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void finish() {
        // The countdown timer is cancelled whenever the activity finishes, whether through the
        // dialog, an error, or the countdown itself; a second finish finds it null.
        super.finish();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
