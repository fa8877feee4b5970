/*
 * On start, a worker thread reads the whole file once and reads the picture's size without
 * decoding its pixels. It then submits the same bytes as a TRTC custom video frame with the
 * current elapsed-realtime timestamp. stop clears mThread, and the loop ends once it notices that
 * it is no longer the current worker.
 */
package com.priberio.trtc.customcapture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Custom capture for testing: sends the picture in the file at path as the local video, 15 frames
 * a second while started (a single frame when not looping).
 */
public class TestSendCustomData {

    /**
     * Integer division gives 66 ms, about 15.2 frames a second.
     */
    private static final int FRAME_INTERVAL_MS = 1000 / 15;

    private final TRTCCloud mTRTCCloud;
    private final String mPath;
    private final boolean mLoop;
    /**
     * Volatile because stop writes it from the caller's thread while the worker checks it.
     */
    private volatile Thread mThread;

    public TestSendCustomData(Context context, String path, boolean loop) {
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mPath = path;
        mLoop = loop;
    }

    public void start() {
        // A second start is ignored while a worker is recorded. In single-frame mode the field
        // stays set after the thread ends, so start stays a no-op until stop is called.
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = readFile();
                if (data == null) {
                    // A missing or unreadable file ends the thread without sending anything.
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                do {
                    TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
                    frame.data = data;
                    frame.width = options.outWidth;
                    frame.height = options.outHeight;
                    frame.timestamp = SystemClock.elapsedRealtime();
                    mTRTCCloud.sendCustomVideoData(frame);
                    SystemClock.sleep(FRAME_INTERVAL_MS);
                } while (mLoop && mThread == Thread.currentThread());
            }
        });
        mThread.start();
    }

    public void stop() {
        mThread = null;
    }

    private byte[] readFile() {
        File file = mPath == null ? null : new File(mPath);
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized from the file length and filled in a loop, because one read may
        // return fewer bytes than asked.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
