/*
 * Checks camera, microphone and storage read and write permissions, then requests only the ones
 * not yet granted, in one system prompt. Nothing happens when all of them are granted.
 */
package com.lantelix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks at once for every permission the app needs that is not granted yet.
     */
    public static void checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // 100 is the request code the activity's onRequestPermissionsResult receives; the
            // answer is not handled here.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        }
    }
}
