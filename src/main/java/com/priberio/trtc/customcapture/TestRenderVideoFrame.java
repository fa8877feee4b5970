/*
 * Draws one remote stream into a TextureView that the caller hands over with start. Each SDK frame
 * is checked against the user and stream type, decoded into a Bitmap and drawn scaled to the whole
 * canvas. stop only drops the view, so later frames are ignored.
 */
package com.priberio.trtc.customcapture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Custom render for testing: draws each frame of one user's stream, stretched over a
 * TextureView.
 */
public class TestRenderVideoFrame implements TRTCCloudListener.TRTCVideoRenderListener {

    /**
     * Null matches any user; otherwise frames from other users are skipped.
     */
    private final String mUserId;
    private final int mStreamType;
    /**
     * Volatile because start and stop may run on a different thread from the one delivering
     * frames.
     */
    private volatile TextureView mTextureView;

    public TestRenderVideoFrame(String userId, int streamType) {
        mUserId = userId;
        mStreamType = streamType;
    }

    public void start(TextureView view) {
        mTextureView = view;
    }

    public void stop() {
        mTextureView = null;
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        // The view is read once into a local, so a concurrent stop cannot null it between the
        // checks and the drawing.
        TextureView view = mTextureView;
        if (view == null || !view.isAvailable() || streamType != mStreamType
                || (mUserId != null && !mUserId.equals(userId)) || frame.data == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
        if (bitmap == null) {
            return;
        }
        // lockCanvas gives null when the surface can't be drawn; the frame is then dropped, but
        // the bitmap is still recycled.
        Canvas canvas = view.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            view.unlockCanvasAndPost(canvas);
        }
        bitmap.recycle();
    }
}
