// Plain stand-in for Tencent's LiteAV SDK, whose engine is native code for Android devices.
// A FrameLayout (usable from XML) that the players and pushers draw into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given view, filling this one, in place of any earlier one. */
    public void addVideoView(TextureView view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        removeAllViews();
    }
}
