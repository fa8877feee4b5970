/*
 * Mirrors the TRTCCloudListener callbacks that TRTCCloudManager overrides, with the same
 * parameters. The manager calls each method on the SDK's callback path with the SDK's arguments,
 * only when a listener has been set through setTRTCListener. An implementer therefore sees exactly
 * what the SDK reported, with no filtering or reordering.
 */
package com.priberio.trtc.sdkadapter;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * The room's SDK callbacks, passed on by TRTCCloudManager.
 */
public interface TRTCCloudManagerListener {

    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    void onUserEnter(String userId);

    void onUserExit(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    /**
     * Gets the volumes that enterRoom's volume evaluation turns on.
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errCode, String errMsg);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onAudioEffectFinished(int effectId, int code);

    /**
     * cmdID and seq come from the sending user's custom command, unchanged.
     */
    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    void onRecvSEIMsg(String userId, byte[] message);
}
