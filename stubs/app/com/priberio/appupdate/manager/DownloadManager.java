// Stands in for the app-update library's DownloadManager. A small replacement: that library is not
// served by any registry. download() fetches the APK on a background thread into the external
// cache dir (or the cache dir) and hands it to the package installer in a session; the installer's
// request for the user's confirmation is started as it comes. Failures are logged.
package com.priberio.appupdate.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final String ACTION_STATUS = "com.priberio.appupdate.INSTALL_STATUS";
    private static DownloadManager instance;

    private final Context context;
    private String apkName;
    private String apkUrl;
    /**
     * Kept for the download notification of the real library; this stand-in shows none.
     */
    private int smallIcon;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public void download() {
        final String name = apkName;
        final String url = apkUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                    File apk = new File(dir, name);
                    fetch(url, apk);
                    install(apk);
                } catch (Exception e) {
                    Log.e(TAG, "update download or install failed: " + url, e);
                }
            }
        }).start();
    }

    private void fetch(String url, File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            copy(connection.getInputStream(), new FileOutputStream(apk));
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) throws IOException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        PackageInstaller.Session session = installer.openSession(sessionId);
        OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
        copy(new FileInputStream(apk), out);

        IntentFilter filter = new IntentFilter(ACTION_STATUS);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(confirm);
                } else {
                    if (status != PackageInstaller.STATUS_SUCCESS) {
                        Log.e(TAG, "install failed: " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    }
                    c.unregisterReceiver(this);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        Intent status = new Intent(ACTION_STATUS).setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        session.commit(PendingIntent.getBroadcast(context, sessionId, status, flags).getIntentSender());
        session.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
