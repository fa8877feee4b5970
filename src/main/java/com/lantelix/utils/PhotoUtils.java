/*
 * Keeps one shared instance that holds the pending file name and callback between photoDialogShow
 * and the activity's forwarded onActivityResult. The dialog's first item opens the camera and the
 * second the gallery. The result is written into the app's cache directory under fileName, and its
 * absolute path goes to the callback. A new photoDialogShow replaces the pending name and
 * callback, so only the latest request is answered.
 */
package com.lantelix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery, and hands the image's file path to
 * the callback once the activity passes the result on through onActivityResult.
 */
public class PhotoUtils {

    /**
     * The activity must forward these codes unchanged; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 300;
    private static final int REQUEST_GALLERY = 301;
    private static PhotoUtils instance;
    private String fileName;
    private PhotoCallBack callBack;

    public static synchronized PhotoUtils getInstance() {
        if (instance == null) {
            instance = new PhotoUtils();
        }
        return instance;
    }

    public void photoDialogShow(final Activity activity, String fileName, PhotoCallBack callBack) {
        this.fileName = fileName;
        this.callBack = callBack;
        // The dialog is built on the UI thread, so callers on other threads may use this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result returns quietly; neither callback method is called.
        if (callBack == null || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // An existing file with the same name is overwritten, so repeated picks saved as
        // "head.png" replace each other.
        File file = new File(activity.getCacheDir(), fileName);
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera intent is started without an output uri, so the result carries only
                // the small bitmap in the "data" extra, and that bitmap is what gets saved.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();
                // Copies the picked image's bytes unchanged, so the file keeps its original format
                // whatever extension fileName has.
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // Unknown request codes leave without calling either listener.
                return;
            }
            callBack.onSuccessListener(file.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e("---photo---" + e);
            // Reached on any exception in the block, including one thrown by onSuccessListener,
            // and reports failure without a path.
            callBack.onFailListener();
        }
    }

    public interface PhotoCallBack {
        void onSuccessListener(String imagePath);

        void onFailListener();
    }
}
