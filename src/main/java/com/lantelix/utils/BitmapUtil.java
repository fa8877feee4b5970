package com.lantelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Fetches an image. The download runs on its own thread, which the caller waits for, so this
     * also works when called on the main thread. Gives null when the image can't be had.
     */
    public static Bitmap getBitmap(final String url) {
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    InputStream is = conn.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (Exception e) {
                    LogUtil.e("---getBitmap---" + e);
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap[0];
    }
}
