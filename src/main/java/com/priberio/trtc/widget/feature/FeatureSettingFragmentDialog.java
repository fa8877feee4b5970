/*
 * Holds the room's cloud manager and remote user manager, both set together by
 * setTRTCCloudManager; until it runs, both fields are null.
 */
package com.priberio.trtc.widget.feature;

import androidx.fragment.app.DialogFragment;

import com.priberio.trtc.sdkadapter.TRTCCloudManager;
import com.priberio.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager;

/**
 * Audio and video settings of the room.
 */
public class FeatureSettingFragmentDialog extends DialogFragment {

    private TRTCCloudManager mTRTCCloudManager;
    private TRTCRemoteUserManager mTRTCRemoteUserManager;

    /**
     * Each call replaces both references, so passing null clears them.
     */
    public void setTRTCCloudManager(TRTCCloudManager trtcCloudManager, TRTCRemoteUserManager trtcRemoteUserManager) {
        mTRTCCloudManager = trtcCloudManager;
        mTRTCRemoteUserManager = trtcRemoteUserManager;
    }
}
