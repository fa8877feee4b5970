/*
 * Wraps one TRTCCloud for the room screen. The caller sets an IView and a
 * TRTCCloudManagerListener, calls initTRTCManager to attach the internal SDK listener, then
 * enterRoom, and finishes with exitRoom and destroy. Local audio and preview calls go straight to
 * the SDK and then report the new mute state to the IView, if one is set. The SDK callbacks this
 * class overrides land in mCloudListener, which forwards each unchanged to the
 * TRTCCloudManagerListener.
 */
package com.priberio.trtc.sdkadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Drives TRTCCloud for the room screen: local camera and microphone, entering and leaving, and
 * passes the SDK's callbacks on to a TRTCCloudManagerListener.
 */
public class TRTCCloudManager {

    /**
     * Local state changes the screen shows.
     */
    public interface IView {
        /**
         * enterRoom calls this with true once it has turned volume reports on.
         */
        void onAudioVolumeEvaluationChange(boolean enable);

        void onStartLinkMic();

        void onMuteLocalVideo(boolean mute);

        void onMuteLocalAudio(boolean mute);

        void onSnapshotLocalView(Bitmap bitmap);
    }

    private final TRTCCloud mTRTCCloud;
    /**
     * Fixed at construction and reused by every enterRoom.
     */
    private final TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    private IView mIView;
    private TRTCCloudManagerListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    /**
     * Starts as the front camera, is flipped by switchCamera, and is passed to each
     * startLocalPreview.
     */
    private boolean mIsFrontCamera = true;

    public TRTCCloudManager(Context context, TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setViewListener(IView view) {
        mIView = view;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mTRTCListener = listener;
    }

    /**
     * Must run before enterRoom: it attaches mCloudListener, without which no SDK callback reaches
     * the TRTCCloudManagerListener. Capture and receive modes are also set here, before entering.
     */
    public void initTRTCManager(boolean isCustomCapture, boolean receivedAudio, boolean receivedVideo) {
        mTRTCCloud.setListener(mCloudListener);
        mTRTCCloud.enableCustomVideoCapture(isCustomCapture);
        mTRTCCloud.setDefaultStreamRecvMode(receivedAudio, receivedVideo);
    }

    public void setSystemVolumeType(int type) {
        mTRTCCloud.setSystemVolumeType(type);
    }

    public void enableAudioHandFree(boolean handFree) {
        // True routes sound to the loudspeaker, false to the earpiece.
        mTRTCCloud.setAudioRoute(handFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
                : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    public void startLocalAudio() {
        // The view is told audio is unmuted only after the SDK call, and only when a view is set.
        mTRTCCloud.startLocalAudio();
        if (mIView != null) {
            mIView.onMuteLocalAudio(false);
        }
    }

    public void stopLocalAudio() {
        // Mirror of startLocalAudio: the microphone stops and the view is told audio is muted.
        mTRTCCloud.stopLocalAudio();
        if (mIView != null) {
            mIView.onMuteLocalAudio(true);
        }
    }

    public void enableEarMonitoring(boolean enable) {
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    /**
     * Enters with the params and scene given to the constructor, with volume reports every 300 ms.
     */
    public void enterRoom() {
        // Turned on before enterRoom, so volume reports can flow from the start of the session.
        mTRTCCloud.enableAudioVolumeEvaluation(300);
        if (mIView != null) {
            mIView.onAudioVolumeEvaluationChange(true);
        }
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
    }

    public void exitRoom() {
        // Listeners stay attached, so onExitRoom can still be forwarded; destroy detaches them
        // afterwards.
        mTRTCCloud.exitRoom();
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        // Read when startLocalPreview runs, so it must be set first.
        mLocalPreviewView = view;
    }

    public void startLocalPreview() {
        // Opens whichever camera switchCamera last selected, so a stopped and restarted preview
        // keeps the same facing.
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
        if (mIView != null) {
            mIView.onMuteLocalVideo(false);
        }
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
        if (mIView != null) {
            mIView.onMuteLocalVideo(true);
        }
    }

    public void switchCamera() {
        // The local flag flips together with the SDK's switch, so the two stay in step as long as
        // every switch goes through this method.
        mIsFrontCamera = !mIsFrontCamera;
        mTRTCCloud.switchCamera();
    }

    public void setLocalVideoRenderListener(TRTCCloudListener.TRTCVideoRenderListener listener) {
        mTRTCCloud.setLocalVideoRenderListener(listener);
    }

    public void destroy() {
        // Detaches the room listener and the local render listener, so no more callbacks reach
        // this object; leaving the room is exitRoom's job.
        mTRTCCloud.setListener(null);
        mTRTCCloud.setLocalVideoRenderListener(null);
    }

    /**
     * Each override reads mTRTCListener at callback time and drops the event when it is null, so
     * the listener must be set before enterRoom for onEnterRoom to be seen.
     */
    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            if (mTRTCListener != null) {
                // result is passed through as the SDK gives it; its interpretation is left to the
                // listener.
                mTRTCListener.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            if (mTRTCListener != null) {
                mTRTCListener.onExitRoom(reason);
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (mTRTCListener != null) {
                mTRTCListener.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onUserEnter(String userId) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserEnter(userId);
            }
        }

        @Override
        public void onUserExit(String userId, int reason) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserExit(userId, reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (mTRTCListener != null) {
                mTRTCListener.onFirstVideoFrame(userId, streamType, width, height);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            if (mTRTCListener != null) {
                mTRTCListener.onStatistics(statistics);
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            // A link with another room is only reported here; PkConfig's connected flag is not
            // changed by this class.
            if (mTRTCListener != null) {
                mTRTCListener.onConnectOtherRoom(userId, errCode, errMsg);
            }
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (mTRTCListener != null) {
                mTRTCListener.onDisConnectOtherRoom(errCode, errMsg);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality,
                                     ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (mTRTCListener != null) {
                mTRTCListener.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            if (mTRTCListener != null) {
                mTRTCListener.onAudioEffectFinished(effectId, code);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            }
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] message) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvSEIMsg(userId, message);
            }
        }
    };
}
