/*
 * Keeps the remote user manager that the room passes in through setTRTCRemoteUserManager; the
 * field is null until that setter runs, and each call replaces it.
 */
package com.priberio.trtc.widget.remoteuser;

import androidx.fragment.app.DialogFragment;

import com.priberio.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager;

/**
 * Settings of the remote users in the room.
 */
public class RemoteUserManagerFragmentDialog extends DialogFragment {

    private TRTCRemoteUserManager mTRTCRemoteUserManager;

    public void setTRTCRemoteUserManager(TRTCRemoteUserManager trtcRemoteUserManager) {
        mTRTCRemoteUserManager = trtcRemoteUserManager;
    }
}
