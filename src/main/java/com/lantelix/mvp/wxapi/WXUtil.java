package com.lantelix.mvp.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXUtil {

    /**
     * The bitmap as PNG bytes, for a WeChat message's thumbnail; null when there is no bitmap.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
