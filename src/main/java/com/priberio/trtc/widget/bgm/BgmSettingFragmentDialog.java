package com.priberio.trtc.widget.bgm;

import androidx.fragment.app.DialogFragment;

import com.priberio.trtc.sdkadapter.bgm.TRTCBgmManager;

/**
 * Background music settings of the room.
 */
public class BgmSettingFragmentDialog extends DialogFragment {

    private TRTCBgmManager mBgmManager;
    private int mLastFinishedEffectId = -1;

    public void setTRTCBgmManager(TRTCBgmManager bgmManager) {
        mBgmManager = bgmManager;
    }

    /**
     * Notes the sound effect that has finished playing.
     */
    public void onAudioEffectFinished(int effectId, int code) {
        mLastFinishedEffectId = effectId;
    }
}
