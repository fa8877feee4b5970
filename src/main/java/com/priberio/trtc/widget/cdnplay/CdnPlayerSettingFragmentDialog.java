package com.priberio.trtc.widget.cdnplay;

import androidx.fragment.app.DialogFragment;

/**
 * CDN player settings of the room.
 */
public class CdnPlayerSettingFragmentDialog extends DialogFragment {
}
