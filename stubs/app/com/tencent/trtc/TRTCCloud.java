// Plain stand-in for Tencent's LiteAV SDK (TRTC), whose engine is native code for Android devices.
// It captures, sends and receives no audio or video: it keeps what the app asked for in public
// fields and answers entering and leaving a room through the listener, so the app's code runs.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {

    private static TRTCCloud sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;
    public TRTCCloudListener listener;
    /** The room entered, or null outside a room. */
    public TRTCCloudDef.TRTCParams params;
    public int appScene;
    public boolean autoRecvAudio = true;
    public boolean autoRecvVideo = true;
    public boolean customVideoCapture;
    public int systemVolumeType;
    public int audioRoute;
    public boolean localAudioStarted;
    public boolean earMonitoring;
    public int volumeEvaluationInterval;
    /** The view showing the camera, or null while the preview is off. */
    public TXCloudVideoView localPreviewView;
    public boolean frontCamera = true;
    public TRTCCloudListener.TRTCVideoRenderListener localRenderListener;
    /** Remote streams being shown, keyed by userId + "_" + streamType. */
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    public final Map<String, TRTCCloudListener.TRTCVideoRenderListener> remoteRenderListeners = new HashMap<>();
    public TRTCCloudDef.TRTCTranscodingConfig mixConfig;
    public int beautyStyle;
    public int beautyLevel;
    public int whitenessLevel;
    public int ruddinessLevel;
    public boolean bgmStopped;

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.listener = null;
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Reports the time taken (ms, >= 0) through onEnterRoom on the main thread. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        this.params = params;
        this.appScene = scene;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                }
            }
        });
    }

    /** Leaves the room, stops the remote streams and the mix, and reports onExitRoom(0). */
    public void exitRoom() {
        if (params == null) {
            return;
        }
        params = null;
        localAudioStarted = false;
        remoteViews.clear();
        remoteRenderListeners.clear();
        mixConfig = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    public void setDefaultStreamRecvMode(boolean autoRecvAudio, boolean autoRecvVideo) {
        this.autoRecvAudio = autoRecvAudio;
        this.autoRecvVideo = autoRecvVideo;
    }

    public void enableCustomVideoCapture(boolean enable) {
        customVideoCapture = enable;
    }

    /** Custom capture: the frame is what the local user shows, so it goes to the local renderer. */
    public void sendCustomVideoData(TRTCCloudDef.TRTCVideoFrame frame) {
        TRTCCloudListener.TRTCVideoRenderListener render = localRenderListener;
        if (customVideoCapture && render != null) {
            render.onRenderVideoFrame(params != null ? params.userId : "",
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, frame);
        }
    }

    public void setLocalVideoRenderListener(TRTCCloudListener.TRTCVideoRenderListener listener) {
        localRenderListener = listener;
    }

    public void setRemoteVideoRenderListener(String userId, TRTCCloudListener.TRTCVideoRenderListener listener) {
        if (listener == null) {
            remoteRenderListeners.remove(userId);
        } else {
            remoteRenderListeners.put(userId, listener);
        }
    }

    public void setSystemVolumeType(int type) {
        systemVolumeType = type;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void startLocalAudio() {
        localAudioStarted = true;
    }

    public void stopLocalAudio() {
        localAudioStarted = false;
    }

    public void enableAudioEarMonitoring(boolean enable) {
        earMonitoring = enable;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        volumeEvaluationInterval = intervalMs;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localPreviewView = view;
    }

    public void stopLocalPreview() {
        localPreviewView = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId + "_" + streamType, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId + "_" + streamType);
    }

    /** null stops mixing. */
    public void setMixTranscodingConfig(TRTCCloudDef.TRTCTranscodingConfig config) {
        mixConfig = config;
    }

    public void setBeautyStyle(int style, int beauty, int whiteness, int ruddiness) {
        beautyStyle = style;
        beautyLevel = beauty;
        whitenessLevel = whiteness;
        ruddinessLevel = ruddiness;
    }

    public void stopBGM() {
        bgmStopped = true;
    }
}
